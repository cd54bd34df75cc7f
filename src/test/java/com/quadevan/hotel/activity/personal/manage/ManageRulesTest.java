package com.quadevan.hotel.activity.personal.manage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.entity.SkuTypeEntity;
import com.quadevan.hotel.entity.SkugroupEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the goods jobs rest on: SKU combinations built from the specs (EditskuActivity), the checks before release. */
@RunWith(RobolectricTestRunner.class)
public class ManageRulesTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The spec screen as EditGoods opens it: spec names, the values per spec and the rows so far. */
    static EditskuActivity openSku(String types, ArrayList<SkuTypeEntity> typeList, ArrayList<SkugroupEntity> rows) {
        Bundle b = new Bundle();
        b.putString("types", types);
        b.putSerializable("typelist", typeList);
        b.putSerializable("gplist", rows);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditskuActivity.class).putExtras(b);
        return Robolectric.buildActivity(EditskuActivity.class, intent).setup().get();
    }

    /** Types a value into the input cell of spec row typeRow and presses Done. */
    static void addValue(EditskuActivity a, int typeRow, String value) {
        ViewGroup grid = grid(a, typeRow);
        EditText input = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.et_input);
        input.requestFocus();
        shadowOf(a).setCurrentFocus(input);
        input.setText(value);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    static ViewGroup grid(EditskuActivity a, int typeRow) {
        idle();
        ViewGroup types = a.findViewById(R.id.lv_type);
        return types.getChildAt(typeRow).findViewById(R.id.gv_list);
    }

    /** The labels of the combination rows, in order. */
    static List<String> rows(EditskuActivity a) {
        idle();
        ViewGroup list = a.findViewById(R.id.lv_sku);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_sku_label)).getText().toString());
        }
        return labels;
    }

    /** The values shown for spec row typeRow (the input cell left out). */
    static List<String> values(EditskuActivity a, int typeRow) {
        ViewGroup grid = grid(a, typeRow);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount() - 1; i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_label)).getText().toString());
        }
        return shown;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SkuTypeEntity type(String name, String... values) {
        SkuTypeEntity t = new SkuTypeEntity();
        t.setName(name);
        t.setTypes(new ArrayList<>(Arrays.asList(values)));
        return t;
    }

    static SkugroupEntity row(String sku) {
        SkugroupEntity e = new SkugroupEntity();
        e.setSku(sku);
        return e;
    }

    @Test
    public void combinationsFollowTheSpecValues() {
        EditskuActivity a = openSku("颜色,尺寸", new ArrayList<>(), new ArrayList<>());
        addValue(a, 0, "红");
        assertEquals("no rows while a spec has no value", List.of(), rows(a));
        addValue(a, 1, "L");
        addValue(a, 0, "黑");
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-黑,尺寸-L"), rows(a));

        ((EditText) ((ViewGroup) a.findViewById(R.id.lv_sku)).getChildAt(0).findViewById(R.id.et_price)).setText("12");
        addValue(a, 1, "M");
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-黑,尺寸-L", "颜色-红,尺寸-M", "颜色-黑,尺寸-M"), rows(a));
        assertEquals("a row kept keeps its price", "12",
                ((EditText) ((ViewGroup) a.findViewById(R.id.lv_sku)).getChildAt(0).findViewById(R.id.et_price)).getText().toString());

        grid(a, 0).getChildAt(1).findViewById(R.id.btn_del).performClick();
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-红,尺寸-M"), rows(a));
        assertEquals(List.of("红"), values(a, 0));

        addValue(a, 1, "");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        grid(a, 0).getChildAt(0).findViewById(R.id.btn_del).performClick();
        assertEquals("a spec left without values clears every row", List.of(), rows(a));
    }

    @Test
    public void deletingRowsDropsTheValuesNoRowUses() {
        // Values 黑 and 黑色 are used by one row each, 白 by none: deleting the 黑 row leaves 红 and 黑色.
        ArrayList<SkuTypeEntity> types = new ArrayList<>(List.of(
                type("颜色", "颜色-红", "颜色-黑", "颜色-白", "颜色-黑色"), type("尺寸", "尺寸-L")));
        ArrayList<SkugroupEntity> rows = new ArrayList<>(List.of(row("颜色-红,尺寸-L"), row("颜色-黑,尺寸-L"), row("颜色-黑色,尺寸-L")));
        EditskuActivity a = openSku("颜色,尺寸", types, rows);
        View second = ((ViewGroup) a.findViewById(R.id.lv_sku)).getChildAt(1);
        second.findViewById(R.id.btnDelete).performClick();
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-黑色,尺寸-L"), rows(a));
        assertEquals(List.of("红", "黑色"), values(a, 0));

        // a new size brings back only the colours still listed
        addValue(a, 1, "M");
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-黑色,尺寸-L", "颜色-红,尺寸-M", "颜色-黑色,尺寸-M"), rows(a));

        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写完所有规格参数！", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row at id, which opens a screen for its answer, and answers it with resultCode and data. */
    static void answered(EditGoodsActivity edit, int id, int resultCode, Intent data) {
        ManageSteps.tap(edit, id);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), resultCode, data);
        idle();
    }

    @Test
    public void releaseChecksComeInOrder() throws Exception {
        ManageSteps.merchantLoggedIn();
        ManageSteps.picture("knife.png", false);
        EditGoodsActivity edit = Robolectric.buildActivity(EditGoodsActivity.class).setup().get();
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请上传商品图片!", ShadowToast.getTextOfLatestToast());

        ManageSteps.tap(edit, R.id.btn_add_img);
        ManageSteps.pick(edit, 1);
        ManageSteps.uploaded();
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请填写商品名称!", ShadowToast.getTextOfLatestToast());

        answered(edit, R.id.tv_goods_name, 101, new Intent().putExtra("name", "菜刀").putExtra("num", "2/40"));
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请选择商品分类!", ShadowToast.getTextOfLatestToast());

        // a category without specs
        answered(edit, R.id.layout_type, 102, new Intent().putExtra("type", "厨房用具>>刀具>>菜刀").putExtra("id", "t121")
                .putExtra("norms", ""));
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请填写价格和库存!", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_price)).setText("10");
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请填写价格和库存!", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_goodsnum)).setText("3");
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请添加商品描述!", ShadowToast.getTextOfLatestToast());

        answered(edit, R.id.layout_intor, 104, new Intent().putExtra("content", "<p>锋利</p>"));
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请添加商品规格!", ShadowToast.getTextOfLatestToast());
        ManageSteps.tap(edit, R.id.layout_sku);
        assertEquals("请选择商品分类!", ShadowToast.getTextOfLatestToast());
    }
}
