package com.ep.dubaisafari.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ep.dubaisafari.R;
import com.ep.dubaisafari.app.DetailActivity;
import com.ep.dubaisafari.models.ListItemModel;

import java.util.List;

/**
 * RecyclerView adapter for a village's animals. Each card's button opens DetailActivity for that
 * animal.
 */
public class VillageAnimalAdapter extends RecyclerView.Adapter<VillageAnimalAdapter.ViewHolder> {
    private Context context;
    List<ListItemModel.Animals> animalList;

    public VillageAnimalAdapter(Context context) {
        this.context = context;
    }

    public VillageAnimalAdapter(Context context, List<ListItemModel.Animals> animals) {
        this.context = context;
        this.animalList=animals;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the card the RecyclerView's layout
        // params. RecyclerView attaches the view itself.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_animal, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click listener captures this item, not the position, so it opens the animal bound
        // when the row was last bound.
        final ListItemModel.Animals animalItem=animalList.get(position);
        holder.tvTitle.setText(animalItem.getTitle());
        holder.tvDescription.setText(animalItem.getDescription());
        Glide.with(context)
                .load(animalItem.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);

        holder.btn_animal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DetailActivity.class);
                // DetailActivity receives covers as an array. Here the array has exactly one
                // element, the animal's image.
                String[] strarray_covers=new String[1];
                for(int i=0;i<strarray_covers.length;i++) {
                    strarray_covers[i]=animalItem.getImage();
                }
                // Section 2 is used for animals. The share, from_page, rating and rating_count
                // extras are sent as empty strings.
                intent.putExtra("EXTRA_SECTION_KEY", DetailActivity.SECTION_EXPLORER);
                intent.putExtra("EXTRA_PAGE_TITLE_KEY", animalItem.getTitle());
                intent.putExtra("EXTRA_TITLE_KEY", animalItem.getTitle());
                intent.putExtra("EXTRA_DESCRIPTION_KEY", animalItem.getDescription());
                intent.putExtra("EXTRA_COVER_KEY", strarray_covers);
                intent.putExtra("EXTRA_SHARE_KEY", "");
                intent.putExtra("from_page", "");
                intent.putExtra("rating", "");
                intent.putExtra("rating_count", "");
                intent.putExtra("id", animalItem.getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return animalList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDescription;
        ImageView imageView;
        Button btn_animal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            btn_animal = (Button) itemView.findViewById(R.id.btn_animal);
        }
    }
}
