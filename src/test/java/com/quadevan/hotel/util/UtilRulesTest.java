/*
 * Checks three helpers without any screen. OrderUtils.orderStatus maps flowState codes 0 to 4 to
 * labels and any other code to an empty string. SDCardUtil builds the export path from the
 * external storage root. StringUtils takes description HTML apart at its img tags.
 */
package com.quadevan.hotel.util;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the VIP order, export and goods-description jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void orderStatusNamesEachFlowState() {
        // The expected list runs in flowState order, 0 to 4, and 9 stands for any code outside
        // that range.
        assertEquals(Arrays.asList("待发货", "待收货", "已完成", "已取消", "已退货", ""),
                Arrays.asList(OrderUtils.orderStatus(0), OrderUtils.orderStatus(1), OrderUtils.orderStatus(2),
                        OrderUtils.orderStatus(3), OrderUtils.orderStatus(4), OrderUtils.orderStatus(9)));
    }

    @Test
    public void exportFolderIsTheOneTheFileListReads() {
        // DownLoadUtil writes under the external root + getExcelDoc(); FileListActivity lists getExcelPath().
        assertEquals(new File(Environment.getExternalStorageDirectory(), SDCardUtil.getExcelDoc()).getAbsolutePath(),
                SDCardUtil.getExcelPath());
    }

    @Test
    public void descriptionHtmlSplitsBackIntoTextAndImages() {
        // Text, image, text: each img tag must come back whole as its own piece, in document
        // order, so the image src and the paragraph text can be read from the pieces.
        String html = "<p>a</p><img src=\"uploadFile/x.jpg\"/><p>b</p>";
        assertEquals(Arrays.asList("<p>a</p>", "<img src=\"uploadFile/x.jpg\"/>", "<p>b</p>"), StringUtils.cutStringByImgTag(html));
        assertEquals("uploadFile/x.jpg", StringUtils.getImgSrc("<img src=\"uploadFile/x.jpg\"/>"));
        assertEquals("b", StringUtils.getStr("<p>b</p>"));
    }
}
