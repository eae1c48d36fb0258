/*
 * Builds a vertical layout of a 44dp tab row, a 1px rule, and a frame that stacks the caller's
 * content, a translucent mask and a frame of drop-down views, in that z-order. setDropDownMenu
 * must run before any tab tap, setTabText or closeMenu, because it creates the mask and popup
 * frame that switchMenu and closeMenu touch. A tab tap goes through switchMenu, which stores the
 * tab's child index in currentTabPosition, recolours the tabs and shows the matching drop-down.
 * closeMenu, which a tap on the mask also calls, resets that index to -1 and hides the frame and
 * mask, either at once or with a fade.
 */
package com.torrelia.care.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a content view; tapping a tab opens its drop-down view over the content.
 * Tabs sit at the even child positions of the tab row (dividers between them), so the current tab
 * position is 0, 2, 4, ... or -1 when no menu is open.
 */
public class DropDownMenu extends LinearLayout {

    private static final int SELECTED_COLOR = Color.parseColor("#007AFF");
    private static final int UNSELECTED_COLOR = Color.parseColor("#333333");
    /**
     * ARGB with alpha 0x88, so the content stays visible through the mask.
     */
    private static final int MASK_COLOR = 0x88888888;

    /**
     * Holds tabs at even child indexes and 1px dividers at odd ones, and is rebuilt by each
     * setDropDownMenu call.
     */
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    /**
     * Null until setDropDownMenu runs; its child k is the drop-down of the tab at child index 2k.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * A child index, not a tab number: the second tab is 2 and the third is 4.
     */
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        View underline = new View(context);
        underline.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Height 1 is in raw pixels, not dp.
        addView(underline, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per text, with popupViews.get(i) as the drop-down of tab i, over contentView.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Both containers are emptied so that a second call replaces the tabs and views instead of
        // appending to them.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            // Only the last tab skips its divider, so N tabs give 2N-1 children: with 3 tabs the
            // children are 0..4 and the tabs sit at 0, 2 and 4.
            addTab(tabTexts.get(i), i == tabTexts.size() - 1);
        }
        // Index 0 puts the content at the bottom, because FrameLayout draws later children on top.
        containerView.addView(contentView, 0);

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        // Tapping the dimmed area outside the drop-down closes the menu with a fade.
        maskView.setOnClickListener(v -> closeMenu(true));
        maskView.setVisibility(GONE);
        // Index 1 places the mask above the content and below the drop-downs.
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        // WRAP_CONTENT height, so the frame is only as tall as its visible drop-down and the mask
        // covers the rest of the content.
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // List order decides the pairing, so popupViews.get(i) belongs to tabTexts.get(i). If
        // there are fewer views than tabs, getChildAt returns null for the extra tabs and
        // switchMenu skips them.
        for (View popupView : popupViews) {
            popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Every drop-down starts hidden; switchMenu later makes at most one of them visible.
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView);
        }
    }

    private void addTab(String text, boolean last) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(UNSELECTED_COLOR);
        tab.setText(text);
        // The listener captures this TextView, and switchMenu finds the tab by comparing it by
        // identity.
        tab.setOnClickListener(v -> switchMenu(tab));
        // Width 0 with weight 1 makes all tabs share the row width equally, while dividers keep
        // their fixed 1px.
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        if (!last) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            LayoutParams lp = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            // 12dp margins at top and bottom of the 44dp row leave a 20dp divider line.
            lp.topMargin = dp(12);
            lp.bottomMargin = dp(12);
            tabMenuView.addView(divider, lp);
        }
    }

    /**
     * Opens the tab's menu, or closes it if that menu is already open.
     */
    private void switchMenu(View target) {
        // Stepping by 2 visits only the tabs, and i / 2 turns a child index into a drop-down
        // index: child 4 maps to drop-down 2.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            TextView tab = (TextView) tabMenuView.getChildAt(i);
            View popup = popupMenuViews.getChildAt(i / 2);
            if (target == tab) {
                // Tapping the tab that is already open closes the menu; closeMenu also restores
                // that tab's colour.
                if (currentTabPosition == i) {
                    closeMenu(true);
                } else {
                    currentTabPosition = i;
                    tab.setTextColor(SELECTED_COLOR);
                    // show cancels any fade-out left from a recent close, so the frame and mask
                    // cannot vanish after they reopen.
                    show(popupMenuViews);
                    show(maskView);
                    if (popup != null) {
                        popup.setVisibility(VISIBLE);
                    }
                }
            } else {
                // Each other tab is reset and its drop-down hidden, so the frame shows only the
                // chosen one.
                tab.setTextColor(UNSELECTED_COLOR);
                if (popup != null) {
                    popup.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Sets the text of the tab at the current tab position; does nothing when it is -1.
     */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    /**
     * No range check is made: setTabText and closeMenu cast the child at this index to TextView,
     * so the value must be an even tab index or -1.
     */
    public void setCurTabPosition(int position) {
        currentTabPosition = position;
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    /**
     * Hides the open menu; animate fades the menu and mask out instead of hiding them at once.
     */
    public void closeMenu(boolean animate) {
        // Nothing is open, so repeated taps on the mask do nothing.
        if (currentTabPosition == -1) {
            return;
        }
        ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(UNSELECTED_COLOR);
        currentTabPosition = -1;
        if (animate) {
            // Only the frame and mask are hidden; the drop-down inside stays VISIBLE until the
            // next switchMenu resets it.
            fadeOut(popupMenuViews);
            fadeOut(maskView);
        } else {
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
        }
    }

    private static void show(View view) {
        // A pending fade-out must not hide the view again once it ends.
        view.animate().cancel();
        // A cancelled fade leaves alpha wherever it stopped, so alpha is restored to full.
        view.setAlpha(1f);
        view.setVisibility(VISIBLE);
    }

    private static void fadeOut(final View view) {
        // The end action runs only if the 200ms fade ends normally, so when show cancels the fade,
        // the view is not hidden. Alpha is reset afterwards so the next show starts opaque.
        view.animate().alpha(0f).setDuration(200).withEndAction(() -> {
            view.setVisibility(GONE);
            view.setAlpha(1f);
        });
    }

    /**
     * The cast truncates: 44dp at density 2.75 gives 121px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
