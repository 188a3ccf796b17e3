/*
 * Robolectric tests of two screens: the picture viewer, opened through an ARouter path, and the
 * banner on this package's MainActivity. Every test calls server() before it and answered() after
 * it. The banner test first reads the first banner entry straight from the server with call("GET",
 * "banner/json"). It then clicks the page the ViewPager is showing and checks that the
 * NormalWebDialog it opens loads that entry's url. findWebView searches the dialog's view tree for
 * the WebView.
 */
package com.obnovik.task;

import static com.obnovik.host.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.obnovik.commen.LookPicActivity;
import com.obnovik.commen.dialog.NormalWebDialog;
import com.prinolin.loopbanner.LoopBanner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picture viewer and the banner screen. */
@RunWith(RobolectricTestRunner.class)
public class PictureAndBannerTest {
    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        answered();
    }

    @Test
    public void pictureViewerShowsTheImageAndItsTitle() {
        // The path carries the image URL as the "pic" extra, built on the local server's port, so
        // the viewer asks that server for the picture.
        ARouter.getInstance().build("/base/lookpic").withString("pic", "http://127.0.0.1:" + server().port() + "/none.jpg").navigation();
        LookPicActivity pic = next(LookPicActivity.class);
        // The activity keeps the extra unchanged in its pic field, so the same string is compared
        // back.
        assertEquals("http://127.0.0.1:" + server().port() + "/none.jpg", pic.pic);
        assertEquals("查看大图", text(pic, com.obnovik.commen.R.id.tvTitle));
        assertNotNull(pic.findViewById(com.obnovik.commen.R.id.ivImg));
    }

    @Test
    public void bannerShowsServerImagesOpensTheirPageAndHome() {
        JsonObject first = call("GET", "banner/json", null, null).getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoopBanner banner = main.findViewById(R.id.banner);
        // The cast expects the ViewPager to be the banner's first child; if the layout put
        // anything else there, this would throw ClassCastException.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Pages exist only after the server's banner list arrives and the adapter is set, so the
        // loop below would find nothing before then.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        ImageView current = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen;
            // other children are neighbours kept offscreen. If none matches, current stays null
            // and the click throws.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) current = (ImageView) pager.getChildAt(i);
        }
        current.performClick();
        // The dialog is added through the fragment manager after the click, so the test waits for
        // it rather than reading the fragments at once.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NormalWebDialog));
        Fragment dialog = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NormalWebDialog).findFirst().get();
        WebView web = findWebView((ViewGroup) dialog.getView());
        // Matching the first server entry's url shows that the page on screen at start is the
        // first banner.
        assertEquals(first.get("url").getAsString(), shadowOf(web).getLastLoadedUrl());

        // This opens the home module's MainActivity, a different class from the task module's
        // MainActivity built above.
        click(main, R.id.tvJupm);
        next(com.obnovik.home.MainActivity.class);
    }

    /**
     * Depth-first search that returns the first WebView in child order, descending into nested
     * groups, or null if the tree holds none.
     */
    private static WebView findWebView(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof WebView) return (WebView) g.getChildAt(i);
            if (g.getChildAt(i) instanceof ViewGroup) {
                WebView w = findWebView((ViewGroup) g.getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
