package com.pelbelia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the API stand-in on port
 * 8088 (or -Dport), opens the launcher, prints the texts on screen and writes target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Integer.parseInt(System.getProperty("port", "8088")));
        SpUtil.getInstance().setStringValue(SpUtil.API_HOST, server.getHost());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> CommonAppConfig.getInstance().getUserBean() != null);
        RecyclerView homeList = activity.findViewById(com.pelbelia.main.R.id.home_list);
        TestServer.waitFor(() -> homeList.getAdapter().getItemCount() > 0);
        View root = activity.getWindow().getDecorView();
        // the rows' pictures (avatars, photos, level badges) load from the stand-in; each step lays
        // the screen out at its drawn size, as the looper's own pass leaves the list no room
        TestServer.waitFor(() -> {
            layout(root);
            return homeList.getChildCount() > 0 && picturesShown(homeList);
        });
        System.out.println("API stand-in: " + server.getHost() + ", signed in as uid "
                + CommonAppConfig.getInstance().getUid());
        System.out.println("== Texts on screen ==");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/launcher.png");
        server.stop();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static boolean picturesShown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return true;
        }
        // the SVGA stand-in leaves its view without a drawable (there are no .svga assets)
        if (view instanceof ImageView && !(view instanceof SVGAImageView)
                && ((ImageView) view).getDrawable() == null) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!picturesShown(group.getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
