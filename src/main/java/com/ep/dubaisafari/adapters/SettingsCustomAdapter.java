package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ep.dubaisafari.R;
import com.ep.dubaisafari.utils.Settings;

public class SettingsCustomAdapter extends BaseAdapter {
    /**
     * list and icon_list are parallel: entry n of each belongs to row n. getView overrides index 1
     * (login) and the last index (language), so any reordering must keep those two in place.
     */
    private final int[] list = {R.string.abouts_us, R.string.login, R.string.accessibility, R.string.share_app, R.string.contact_us, R.string.privacy_policy, R.string.language};
    private final int[] icon_list = {R.mipmap.icon_about, R.mipmap.loginicon_black, R.mipmap.icon_accessibility, R.mipmap.icon_share, R.mipmap.icon_contact, R.mipmap.icon_privacy, R.mipmap.icon_language};
    private static LayoutInflater inflater;

    public SettingsCustomAdapter(Context context) {
        SettingsCustomAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public Object getItem(int i) {
        // The item is the string resource id, not the resolved text.
        return list[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_settings, null);
            viewHolder = new ViewHolder();

            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The last row offers the other language. Any language but Arabic (1) shows the Arabic
        // title with the language icon, and Arabic shows the English title with the UK icon.
        if (position == (list.length - 1)) {
            if (Settings.getLanguage() != Settings.LANGUAGE_ARABIC) {
                viewHolder.tvTitle.setText(R.string.arabic);
                viewHolder.imageView.setImageResource(R.mipmap.icon_language);
            } else {
                viewHolder.tvTitle.setText(R.string.english);
                viewHolder.imageView.setImageResource(R.mipmap.icon_uk);
            }
        } else if (position == 1) {
            // A stored value of "1", compared case-insensitively, counts as logged in. Only the
            // title changes; the icon is the same either way.
            if (Settings.getPrefsForuserLoggedin().equalsIgnoreCase("1")) {
                viewHolder.imageView.setImageResource(R.mipmap.loginicon_black);
                viewHolder.tvTitle.setText(R.string.myprofile);
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.loginicon_black);
                viewHolder.tvTitle.setText(R.string.login);
            }
        } else {
            viewHolder.tvTitle.setText(list[position]);
            viewHolder.imageView.setImageResource(icon_list[position]);

        }
        // The description is refreshed on every bind from the visible title, so a recycled row
        // never announces the previous text. The icon's description is cleared.
        viewHolder.tvTitle.setContentDescription(viewHolder.tvTitle.getText().toString());
        viewHolder.imageView.setContentDescription("");
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView tvTitle;


    }
}
