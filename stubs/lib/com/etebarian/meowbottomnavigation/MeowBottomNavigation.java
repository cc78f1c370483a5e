// Stand-in for the MeowBottomNavigation library (no registry serves it): a row of icon cells, one
// shown at a time, each with an optional count badge.
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeowBottomNavigation extends LinearLayout {

    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    public interface ClickListener {
        void onClickItem(Model item);
    }

    public interface ReselectListener {
        void onReselectItem(Model item);
    }

    public interface ShowListener {
        void onShowItem(Model item);
    }

    private final Map<Integer, Model> models = new LinkedHashMap<>();
    private final Map<Integer, FrameLayout> cells = new LinkedHashMap<>();
    private final Map<Integer, TextView> badges = new LinkedHashMap<>();
    private ClickListener clickListener;
    private ReselectListener reselectListener;
    private ShowListener showListener;
    private int shownId = -1;

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(Model model) {
        FrameLayout cell = new FrameLayout(getContext());
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(model.icon);
        icon.setPadding(20, 20, 20, 20);
        cell.addView(icon, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(getContext());
        badge.setBackgroundColor(Color.rgb(0xB9, 0x1C, 0x1C));
        badge.setTextColor(Color.WHITE);
        badge.setPadding(8, 0, 8, 0);
        badge.setVisibility(GONE);
        cell.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        cell.setOnClickListener(v -> {
            if (model.id == shownId) {
                if (reselectListener != null) reselectListener.onReselectItem(model);
            } else {
                if (clickListener != null) clickListener.onClickItem(model);
                show(model.id, true);
            }
        });
        addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        models.put(model.id, model);
        cells.put(model.id, cell);
        badges.put(model.id, badge);
    }

    /**
     * enableAnimation is ignored here, and the chosen cell only gets a flat background; the
     * library animates the selection when it is true.
     */
    public void show(int id, boolean enableAnimation) {
        shownId = id;
        for (Map.Entry<Integer, FrameLayout> cell : cells.entrySet()) {
            cell.getValue().setBackgroundColor(cell.getKey() == id ? Color.rgb(0xDB, 0xEA, 0xFE) : Color.TRANSPARENT);
        }
        if (showListener != null) showListener.onShowItem(models.get(id));
    }

    public void setCount(int id, String count) {
        TextView badge = badges.get(id);
        badge.setText(count);
        badge.setVisibility(VISIBLE);
    }

    public void clearCount(int id) {
        badges.get(id).setVisibility(GONE);
    }

    public void setOnClickMenuListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setOnReselectListener(ReselectListener listener) {
        reselectListener = listener;
    }

    public void setOnShowListener(ShowListener listener) {
        showListener = listener;
    }
}
