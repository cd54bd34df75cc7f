/*
 * Launches ImgDetailsactivity under Robolectric with three image URLs in the "image" extra and a
 * start position in "index". It then checks that the pager opens at that position and that the
 * counter label reads position plus one over the URL count, both at start and after paging back to
 * the first image.
 */
package uk.co.senab;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.common.myapplibrary.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImgDetailsactivityTest {

    @Test
    public void opensOnTheIndexGivenAndCountsPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgDetailsactivity.class);
        intent.putStringArrayListExtra("image", new ArrayList<>(Arrays.asList("http://127.0.0.1:9/a.png",
                "http://127.0.0.1:9/b.png", "http://127.0.0.1:9/c.png")));
        intent.putExtra("index", 2);
        ImgDetailsactivity activity = Robolectric.buildActivity(ImgDetailsactivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_img_details);
        assertEquals(2, pager.getCurrentItem());
        // Zero-based item 2 of 3 URLs reads "3/3".
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.tv_img_index)).getText().toString());
        pager.setCurrentItem(0);
        // Checked right after setCurrentItem with no looper idling.
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tv_img_index)).getText().toString());
    }
}
