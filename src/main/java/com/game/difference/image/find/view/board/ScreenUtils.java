/*
 * Screen-dependent helpers for the level and level-list layouts: screen width and column count for
 * the level grid, loading a level's two images, sizing the two image views with equal gaps around
 * them, and a spacing value chosen by screen size class. The layout helpers cast the context to
 * Activity, so they must be given one.
 */
package com.game.difference.image.find.view.board;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.game.difference.image.find.util.DensityUtils;
import com.game.difference.image.find.view.custom.CircleView;

import spot.the.room.R;

/*
 Методы для расчета параметров экрана
 */
public class ScreenUtils {
    // Узнать ширину экрана (в пикселях)
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Large and xlarge screens get 4 columns; every other size class, including undefined, gets 3.
     */
    public static int getColumnCount(Context context) {
        // В зависимости от размера экрана используем разное количество колонок в RecycleView
        int type;
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE |
                (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_XLARGE)
            type = 4;
        else
            type = 3;
        return type;
    }

    /**
     * Both images come from assets named by level number: level 7 loads pictures/level_7.jpg and
     * pictures/level_7_.jpg. Disabling tiling loads each image as a single bitmap.
     */
    public static void setLevelImages(CircleView firstView, CircleView secondView, int level) {
        firstView.setBackgroundResource(R.color.colorBlack);
        secondView.setBackgroundResource(R.color.colorBlack);
        firstView.setImage(ImageSource.asset("pictures/level_" + level + ".jpg").tilingDisabled());
        secondView.setImage(ImageSource.asset("pictures/level_" + level + "_.jpg").tilingDisabled());
    }

    // Рассчитываем высоту вьюшек для показа изображений
    public static void layoutLevelViews(Context context, CircleView firstView, CircleView secondView,
                                        View firstSpacer, View secondSpacer) {
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        double height, width;
        Point size = new Point();
        try {
            // The real size includes system bars. Where this method does not exist, the older
            // display size is used instead.
            display.getRealSize(size);
            height = size.y;
        } catch (NoSuchMethodError err) {
            height = display.getHeight();
            size.x = display.getWidth();
        }

        width = size.x;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstView.getLayoutParams();
        // Для 4:3
        if (height / width == 4.0 / 3.0) {
            params.width = (int) (width - 250);
            params.height = params.width / 3 * 2;
        }
        // Чтобы сохранить соотношение изображения 3:2
        else {
            params.height = (int) (width / 3 * 2);
        }
        // Both views get the same params object, so they are always the same size.
        firstView.setLayoutParams(params);
        secondView.setLayoutParams(params);

        // Делаем промежутки между изображениями одинаковыми
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        float paddingLevelDp = DensityUtils.dpToPx(activity, 3);

        // The height left after both images and a 3 dp gap is split between the two spacers. For
        // example, with a height of 1920, images 720 tall and 3 dp = 9 px, the result is (1920 −
        // 1449) / 2 = 235.
        int spacerHeight = (int) ((screenHeight - (params.height * 2 + paddingLevelDp)) / 2);

        firstSpacer.getLayoutParams().height = spacerHeight;
        secondSpacer.getLayoutParams().height = spacerHeight;
    }

    /*
    Расстояние между элементами уровня в пикселях
     */
    public static int getLayoutSpacing(Context context) {
        int spacing;
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE |
                (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            spacing = 300;
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            spacing = 200;
        } else {
            spacing = 150;
        }
        return spacing;
    }

}
