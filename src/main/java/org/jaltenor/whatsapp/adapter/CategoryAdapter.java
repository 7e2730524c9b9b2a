/*
 * Shows up to 15 category cards in a RecyclerView, each built from a VideoItem's category name and
 * id. onCreateViewHolder inflates the card. Binding sets the name, a custom font and an icon
 * picked by position from VideoData.categoryIcons. A tap opens CategoryViewActivity with the
 * category's name, id and a fixed list URL. The list lives in a static field, so every instance
 * reads the list given to the latest constructor.
 */
package org.jaltenor.whatsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.jaltenor.whatsapp.CategoryViewActivity;
import org.jaltenor.whatsapp.R;
import org.jaltenor.whatsapp.model.VideoItem;
import org.jaltenor.whatsapp.util.VideoData;

public class CategoryAdapter extends RecyclerView.Adapter {
    public static ArrayList<VideoItem> categories = new ArrayList<>();
    Context context;

    public CategoryAdapter(Context activity, ArrayList<VideoItem> mArrayList) {
        this.context = activity;
        this.categories = mArrayList;
        Log.e("mArrayList", mArrayList.size() + "");
        Log.e("mArrayList", VideoData.categoryIcons.length + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindCategoryViewHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The cap keeps each bound position below 15, inside the 38-entry VideoData.categoryIcons;
        // 40 categories show 15 cards, and 6 categories show 6.
        if (categories.size() <= 15) {
            return categories.size();
        }
        return 15;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the card's root are not applied against
        // the RecyclerView.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_category_recyclerview, null);
        return new CategoryViewHolder(inflate);
    }

    public void bindCategoryViewHolder(final CategoryViewHolder holder, final int position) {
       final TextView titleView = holder.itemView.findViewById(R.id.categoty_txt);
        final ImageView imageView = holder.itemView.findViewById(R.id.cat_img);
       final CardView cardView= holder.itemView.findViewById(R.id.category_cardClick);
        titleView.setText(categories.get(position).getCategoryName());
        // The icon follows position, not the category id, so icons match categories only while the
        // list order matches the icon table.
        Glide.with(context).load(VideoData.categoryIcons[position]).into(imageView);

        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
                context.getResources().getString(R.string.custom_font));

        titleView.setTypeface(typeFace);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name comes from the text on screen, and the id comes from the list at the
                // position captured when the card was bound.
                context.startActivity(new Intent(context, CategoryViewActivity.class)
                        .putExtra("CategoryName", titleView.getText().toString())
                        .putExtra("CategoryId", categories.get(position).getCategoryId())
                        .putExtra("VideoUrl","http://statusapi.example/vs/v1/list_video"));

        }
        });

    }

}
