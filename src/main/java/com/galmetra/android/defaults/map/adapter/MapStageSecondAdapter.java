/*
 * Binds a list of MapStageDetail entries to a RecyclerView, with two row layouts that alternate by
 * index parity. getItemViewType picks the type and onCreateViewHolder inflates the matching layout
 * and holder. onBindViewHolder then fills in the stage name, the finish-time text and a level
 * icon, and sends row clicks to itemListener; both itemListener and the datas list come from the
 * base adapter. The icon's drawable name is built at runtime from the row position, the last-stage
 * flag and the process value. stampToDate formats the end dates that CURRENT stages show.
 */
package com.galmetra.android.defaults.map.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.map.domain.MapStageDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 学习地图（二级）
 */
public class MapStageSecondAdapter extends BaseRecycleViewAdapter<MapStageDetail, RecyclerView.ViewHolder> {
    /**
     * View-type values returned by getItemViewType. onCreateViewHolder checks only JISHU_ITEM, so
     * any other value, OUSHU_ITEM included, builds the OUSHU layout.
     */
    public static final int JISHU_ITEM = 0x01;
    public static final int OUSHU_ITEM = 0x02;

    /**
     * Used both to inflate row layouts and to look up drawables by name in the app's package.
     */
    private Context mContext;

    public MapStageSecondAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        if (JISHU_ITEM == viewType) {
            View v = mInflater.inflate(R.layout.map_stage_item_jishu_second, parent, false);
            holder = new JiShuViewHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.map_stage_item_oushu_second, parent, false);
            holder = new OuShuViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof JiShuViewHolder) {

            // top_view is set to GONE explicitly because a recycled holder that was last bound at
            // position 0 would otherwise keep it visible. Position 0 is always a JISHU row, since
            // 0 % 2 == 0.
            if (position == 0) {
                ((JiShuViewHolder) holder).top_view.setVisibility(View.VISIBLE);
            } else {
                ((JiShuViewHolder) holder).top_view.setVisibility(View.GONE);
            }

            ((JiShuViewHolder) holder).map_stage_name_jishu.setText(datas.get(position).getStageName());

            // The finish-time text is set only when the end date is positive, and cleared otherwise.
            if (datas.get(position) != null && datas.get(position).getEndDate() > 0) {

                // The CURRENT stage shows its end date as a formatted date. Any other process, null
                // included, shows the completion time instead. isForceTime picks the "must" string
                // over the "recommend" string in both cases.
                if ("CURRENT".equals(datas.get(position).getProcess())) {

                    // The end date is passed to new Date as epoch milliseconds, and the formatted
                    // yyyy/MM/dd text fills the chosen string's placeholder.
                    String str = stampToDate(datas.get(position).getEndDate());

                    if (datas.get(position).isForceTime()) {
                        ((JiShuViewHolder) holder).map_finishtime_jishu.setText(
                                ResourcesUtils.getString(R.string.map_must_date, str));
                    } else {
                        ((JiShuViewHolder) holder).map_finishtime_jishu.setText(
                                ResourcesUtils.getString(R.string.map_recommend_date, str));
                    }

                } else {

                    // Here the end date only decides whether any text is shown; the value placed
                    // in the day strings is getCompletionTime.
                    if (datas.get(position).isForceTime()) {
                        ((JiShuViewHolder) holder).map_finishtime_jishu.setText(ResourcesUtils.getString(
                                R.string.map_must_day, datas.get(position).getCompletionTime()));
                    } else {
                        ((JiShuViewHolder) holder).map_finishtime_jishu.setText(ResourcesUtils.getString(
                                R.string.map_recommend_day, datas.get(position).getCompletionTime()));
                    }
                }

            } else {
                ((JiShuViewHolder) holder).map_finishtime_jishu.setText("");
            }

            // With a null process the icon is not set in this call, so the holder keeps whatever
            // background it already had.
            if (datas.get(position).getProcess() != null) {

                String mapIconLevel;

                // The last stage uses level10 at any position. Other stages use their 1-based
                // position, so position 2 gives map_second_level3.
                if (datas.get(position).isLastStage()) {
                    mapIconLevel = "map_second_level10";
                } else {
                    mapIconLevel = "map_second_level" + (position + 1);
                }

                // Position 0 is drawn normal even when its process is neither FINISH nor CURRENT.
                // Example: position 4, not the last stage, process FINISH gives
                // map_second_level5_normal; the same row with any other process gives
                // map_second_level5_grey.
                if (datas.get(position).getProcess().compareTo("FINISH") == 0 || position == 0
                        || datas.get(position).getProcess().compareTo("CURRENT") == 0) {
                    mapIconLevel += "_normal";
                } else {
                    mapIconLevel += "_grey";
                }

                // The drawable is resolved by name, so a drawable with exactly the composed name
                // has to exist in the app package; getIdentifier returns 0 when none matches.
                int mresId = mContext.getResources().getIdentifier(mapIconLevel, "drawable", mContext.getPackageName());
                ((JiShuViewHolder) holder).map_level_icon_jishu.setBackground(
                        mContext.getResources().getDrawable(mresId));

            }

            ((JiShuViewHolder) holder).map_jishu_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    itemListener.onItemClick(position);
                }
            });

        } else {
            ((OuShuViewHolder) holder).map_stage_name.setText(datas.get(position).getStageName());

            // Same finish-time rules as the JISHU branch, written to map_finishtime_oushu; OUSHU
            // rows have no top_view.
            if (datas.get(position) != null && datas.get(position).getEndDate() > 0) {

                if ("CURRENT".equals(datas.get(position).getProcess())) {

                    String str = stampToDate(datas.get(position).getEndDate());

                    if (datas.get(position).isForceTime()) {
                        ((OuShuViewHolder) holder).map_finishtime_oushu.setText(
                                ResourcesUtils.getString(R.string.map_must_date, str));
                    } else {
                        ((OuShuViewHolder) holder).map_finishtime_oushu.setText(
                                ResourcesUtils.getString(R.string.map_recommend_date, str));
                    }

                } else {

                    if (datas.get(position).isForceTime()) {
                        ((OuShuViewHolder) holder).map_finishtime_oushu.setText(ResourcesUtils.getString(
                                R.string.map_must_day, datas.get(position).getCompletionTime()));
                    } else {
                        ((OuShuViewHolder) holder).map_finishtime_oushu.setText(ResourcesUtils.getString(
                                R.string.map_recommend_day, datas.get(position).getCompletionTime()));
                    }
                }

            } else {
                ((OuShuViewHolder) holder).map_finishtime_oushu.setText("");
            }

            // Same icon-name rule as the JISHU branch. The position-0 test never passes here,
            // because OUSHU rows sit only at odd positions.
            if (datas.get(position).getProcess() != null) {
                String mapIconLevel;
                if (datas.get(position).isLastStage()) {
                    mapIconLevel = "map_second_level10";
                } else {
                    mapIconLevel = "map_second_level" + (position + 1);
                }

                if (datas.get(position).getProcess().compareTo("FINISH") == 0 || position == 0
                        || datas.get(position).getProcess().compareTo("CURRENT") == 0) {
                    mapIconLevel += "_normal";
                } else {
                    mapIconLevel += "_grey";
                }

                int mresId = mContext.getResources().getIdentifier(mapIconLevel, "drawable",
                        mContext.getPackageName());
                ((OuShuViewHolder) holder).map_level_icon_oushu.setBackground(
                        mContext.getResources().getDrawable(mresId));
            }

            ((OuShuViewHolder) holder).map_oushu_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemListener.onItemClick(position);
                }
            });

        }
    }

    /**
     * 将时间戳转化为时间
     */
    public static String stampToDate(Long timeStamp) {
        // A new formatter is made on each call and uses the default time zone and locale, so one
        // stamp can give different dates in different zones. For example, 0 formats as 1970/01/01
        // in UTC. new Date unboxes the Long, so it must not be null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");//要转换的时间格式
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until data is set.
        return datas == null ? 0 : datas.size();
    }

    /**
     * 奇数为基数item，偶数为偶数item
     */
    @Override
    public int getItemViewType(int position) {
        // Positions 0, 2 and 4 get JISHU_ITEM and positions 1, 3 and 5 get OUSHU_ITEM, so the rows
        // alternate starting with a JISHU row.
        int viewtype;
        if (position % 2 == 0) {
            viewtype = JISHU_ITEM;
        } else {
            viewtype = OUSHU_ITEM;
        }
        return viewtype;
    }

    /**
     * 偶数item
     */
    class OuShuViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views from map_stage_item_oushu_second. The finish-time and icon fields are found by the
         * ids map_finishtime and map_level_icon.
         */
        RelativeLayout map_oushu_rl;
        TextView map_stage_name;
        TextView map_finishtime_oushu;
        ImageView map_level_icon_oushu;

        public OuShuViewHolder(View itemView) {
            super(itemView);
            map_oushu_rl = (RelativeLayout) itemView.findViewById(R.id.map_oushu_rl);
            map_stage_name = (TextView) itemView.findViewById(R.id.map_stage_name);
            map_finishtime_oushu = (TextView) itemView.findViewById(R.id.map_finishtime);
            map_level_icon_oushu = (ImageView) itemView.findViewById(R.id.map_level_icon);

        }
    }

    /**
     * 基数item
     */
    class JiShuViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views from map_stage_item_jishu_second, including top_view, which only the first row
         * shows.
         */
        LinearLayout map_jishu_rl;
        ImageView map_level_icon_jishu;
        TextView map_stage_name_jishu;
        TextView map_finishtime_jishu;
        View top_view;

        public JiShuViewHolder(View itemView) {
            super(itemView);
            map_jishu_rl = (LinearLayout) itemView.findViewById(R.id.map_jishu_rl);
            map_level_icon_jishu = (ImageView) itemView.findViewById(R.id.map_level_icon_jishu);
            map_stage_name_jishu = (TextView) itemView.findViewById(R.id.map_stage_name_jishu);
            map_finishtime_jishu = (TextView) itemView.findViewById(R.id.map_finishtime_jishu);
            top_view = itemView.findViewById(R.id.top_view);
        }
    }
}
