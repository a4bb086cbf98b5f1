package com.galmetra.android.defaults.dis.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.dis.domain.CirclePost;

/**
 * The colleague circle's list: a row a post, with the poster's face and name and the shared item's
 * title. It keeps the circle's cover image for the logged-in user; a logout clears it.
 */
public class CircleAdapter extends BaseRecycleViewAdapter<CirclePost, RecyclerView.ViewHolder> {

    public static String circleBgUrl = "";

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dis_work_circle_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CirclePost post = datas.get(position);
        View row = holder.itemView;
        ImageLoader.setRoundImageView((ImageView) row.findViewById(R.id.dis_circle_item_face_img), post.getFace(),
                R.drawable.user_head_img_default_cover, row.getContext());
        ((TextView) row.findViewById(R.id.dis_circle_item_name_tv)).setText(post.getUserName());
        ((TextView) row.findViewById(R.id.dis_circle_item_title_tv)).setText(post.getShare().getShareTitle());
    }
}
