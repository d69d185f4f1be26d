package com.welrovan.theme.store;

import android.view.View;

import data.ThemeLikeStore;
import launcher.launcher.note.R;

/**
 * Likes or unlikes the shown theme: the count goes up or down by one, the heart fills or empties,
 * and both are stored under the same key ThemeApplyActivity read them with (name for online
 * themes, package for local ones).
 */
final class LikeClickListener implements View.OnClickListener {
    private final ThemeApplyActivity activity;

    LikeClickListener(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.isLiked = !activity.isLiked;
        activity.likeNum += activity.isLiked ? 1 : -1;
        activity.themeData.isLiked = activity.isLiked;
        activity.likeNumView.setText("" + activity.likeNum);
        activity.loveIcon.setImageResource(activity.isLiked ? R.drawable.ic_love_selected : R.drawable.ic_love);
        String key = activity.themeData.themeId != null ? activity.themeData.name : activity.themeData.packageName;
        ThemeLikeStore.setThemeLikeNum(activity, activity.likeNum, key);
        ThemeLikeStore.setThemeIsLike(activity, activity.isLiked, key);
    }
}
