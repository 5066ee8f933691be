package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.models.DetailThird;
import com.ep.dubaisafari.models.TicketSecond;
import com.ep.dubaisafari.utils.Settings;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.List;

/**
 * Two-level expandable list. Group n is headers[n] and its children are data[n], so both lists
 * must be the same length and in the same order.
 */
public class SecondLevelAdapter extends BaseExpandableListAdapter {
    private Context context;
    List<TicketSecond> headers;
    List<List<DetailThird>> data;
    ImageView ivGroupIndicator;

    public SecondLevelAdapter(Context context, List<TicketSecond> ticketSecondList, List<List<DetailThird>> detailThirdList) {

        this.context = context;
        data = detailThirdList;
        headers=ticketSecondList;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Group and child rows are inflated fresh on every call and convertView is ignored.
        // Nothing set on one row can leak into another.
        convertView = infalInflater.inflate(R.layout.row_second, null);

        TextView text = (TextView) convertView.findViewById(R.id.rowSecondText);
        ImageView iv_category = (ImageView) convertView.findViewById(R.id.iv_category);
        TicketSecond ticketSecond = (TicketSecond) getGroup(groupPosition);
        // The header is the count, a space, then the product name: count 2 with name "X" reads "2
        // X".
        text.setText(ticketSecond.count + " " +ticketSecond.product_name);
        // img must hold a drawable resource id.
        iv_category.setImageResource(ticketSecond.img);
        return convertView;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are found by group index first, then by child index within that group.
        List<DetailThird> child = data.get(groupPosition);
        return child.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = infalInflater.inflate(R.layout.row_third, null);

        TextView text = (TextView) convertView.findViewById(R.id.rowThirdText);
        TextView text2 = (TextView) convertView.findViewById(R.id.rowThirdText2);
        ImageView iv_barcode = (ImageView) convertView.findViewById(R.id.iv_barcode);


        RelativeLayout li_bg = (RelativeLayout) convertView.findViewById(R.id.lin_bg);
        ImageView img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
        List<DetailThird> detailThirdList = data.get(groupPosition);
        String mediacodes = detailThirdList.get(childPosition).media_codes;
        int bgColor = detailThirdList.get(childPosition).bgColor;
        // bgColor holds a color resource id that picks the background image. Any value other than
        // the combo or adult color gets the child background.
        if (bgColor == R.color.color_comboticket)
            img_bg.setImageResource(R.drawable.combobg);
        else if (bgColor == R.color.color_adultticket)
            img_bg.setImageResource(R.drawable.adultbg);
        else
            img_bg.setImageResource(R.drawable.childbg);
        img_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        text.setText(context.getResources().getString(R.string.mediacode));
        // The code is trimmed before display, so media_codes must not be null.
        text2.setText(mediacodes.trim());
        // Language 1 aligns the code to the start. Every other language value aligns it to the
        // end.
        if (Settings.getLanguage() == Settings.LANGUAGE_ARABIC)
            text2.setGravity(Gravity.START);
        else
            text2.setGravity(Gravity.END);

        // The viewer takes an array, so the single QR URL is wrapped in a one-element array and
        // opened at position 0.
        final String[] urlarray={detailThirdList.get(childPosition).qr_code};


        Glide.with(context).load(detailThirdList.get(childPosition).qr_code)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loadingpic)
                .into(iv_barcode);

        iv_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GenericDraweeHierarchyBuilder hierarchy_builder = GenericDraweeHierarchyBuilder.newInstance(context.getResources())
                        .setProgressBarImage(R.drawable.loadingpic)
                        .setPlaceholderImage(R.drawable.loadingpic);
                new ImageViewer.Builder<>(context, urlarray)
                        .setStartPosition(0)
                        .setCustomDraweeHierarchyBuilder(hierarchy_builder)
                        .show();
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DetailThird> childData = data.get(groupPosition);

        return childData.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
