/*
 * Drives the merchant's goods screens under Robolectric, against the server TestSupport starts
 * once for the class. The spec editor is opened with a Bundle holding the spec names, the values
 * for each spec and the existing rows. Values are added through the editor's grid input cells, and
 * the result is read back from the combination list and from each spec's value grid. The helpers
 * idle the main looper after each action, so the adapter rebuilds are laid out before anything is
 * read. The other tests use ManageSteps to log the merchant in, place and pick pictures, and wait
 * for an upload, then check toasts, result intents and entity fields.
 */
package com.quadevan.hotel.activity.personal.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.quadevan.hotel.R;
import com.quadevan.hotel.TestSupport;
import com.quadevan.hotel.entity.SkuTypeEntity;
import com.quadevan.hotel.entity.SkugroupEntity;
import com.yancy.gallerypick.activity.GalleryPickActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the goods jobs rest on: SKU combinations and their pictures (EditskuActivity), picture compression, the category list, the checks before release. */
@RunWith(RobolectricTestRunner.class)
public class ManageRulesTest {

    /**
     * Runs once before any test in the class; the tests that log in, upload pictures or load
     * categories depend on this server.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The spec screen as EditGoods opens it: spec names, the values per spec and the rows so far. */
    static EditskuActivity openSku(String types, ArrayList<SkuTypeEntity> typeList, ArrayList<SkugroupEntity> rows) {
        // Three extras go to the screen: the spec names joined by commas, the value lists for each
        // spec, and the rows made so far; the rows are the same objects a test keeps and later
        // checks.
        Bundle b = new Bundle();
        b.putString("types", types);
        b.putSerializable("typelist", typeList);
        b.putSerializable("gplist", rows);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditskuActivity.class).putExtras(b);
        // setup() runs create, start, resume and visible, so the spec and combination lists are
        // inflated before any helper reads them.
        return Robolectric.buildActivity(EditskuActivity.class, intent).setup().get();
    }

    /** Types a value into the input cell of spec row typeRow and presses Done. */
    static void addValue(EditskuActivity a, int typeRow, String value) {
        // The input cell is always the last child of the spec's grid, after the value cells;
        // values() leaves it out for this reason.
        ViewGroup grid = grid(a, typeRow);
        EditText input = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.et_input);
        input.requestFocus();
        // Robolectric does not move focus on its own, so the activity's current focus is set to
        // this input, as it would be after a tap on a device.
        shadowOf(a).setCurrentFocus(input);
        input.setText(value);
        // Done goes through the editor-action path that the soft keyboard's key uses; the idle
        // that follows lets the grid and combination list rebuild before the caller reads them.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    static ViewGroup grid(EditskuActivity a, int typeRow) {
        // Idles first, so that a pending adapter refresh has created the spec rows before
        // getChildAt looks for row typeRow, counted from 0 in spec-name order.
        idle();
        ViewGroup types = a.findViewById(R.id.lv_type);
        return types.getChildAt(typeRow).findViewById(R.id.gv_list);
    }

    /** The labels of the combination rows, in order. */
    static List<String> rows(EditskuActivity a) {
        // Reads the laid-out children of lv_sku, so each label is the one its row view shows at
        // that moment.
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
        // Stops one short of the child count so the trailing input cell is not read as a value.
        for (int i = 0; i < grid.getChildCount() - 1; i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_label)).getText().toString());
        }
        return shown;
    }

    static void idle() {
        // Runs every task queued on the paused main looper, including the posted adapter updates.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Callers pass each value already prefixed with the spec name and a dash, as in "颜色-红", to
     * match the sku strings of rows; the grid shows the value without the prefix, as values()
     * reads back.
     */
    static SkuTypeEntity type(String name, String... values) {
        SkuTypeEntity t = new SkuTypeEntity();
        t.setName(name);
        // Copied into an ArrayList because the screen adds and removes values, and the list from
        // Arrays.asList has a fixed size.
        t.setTypes(new ArrayList<>(Arrays.asList(values)));
        return t;
    }

    /**
     * Only sku is set; the id, price, stock and picture stay unset.
     */
    static SkugroupEntity row(String sku) {
        SkugroupEntity e = new SkugroupEntity();
        e.setSku(sku);
        return e;
    }

    /**
     * Rows are the cross product of the spec values. One colour with no size gives nothing; two
     * colours with L give two rows. Adding M appends the two M rows after the L rows, so rows that
     * already exist keep their place.
     */
    @Test
    public void combinationsFollowTheSpecValues() {
        EditskuActivity a = openSku("颜色,尺寸", new ArrayList<>(), new ArrayList<>());
        addValue(a, 0, "红");
        // One colour times zero sizes is an empty product, so no row is shown yet.
        assertEquals("no rows while a spec has no value", List.of(), rows(a));
        addValue(a, 1, "L");
        addValue(a, 0, "黑");
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-黑,尺寸-L"), rows(a));

        ((EditText) ((ViewGroup) a.findViewById(R.id.lv_sku)).getChildAt(0).findViewById(R.id.et_price)).setText("12");
        // The price typed into row 0 just before this must survive the rebuild that the new size
        // causes.
        addValue(a, 1, "M");
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-黑,尺寸-L", "颜色-红,尺寸-M", "颜色-黑,尺寸-M"), rows(a));
        assertEquals("a row kept keeps its price", "12",
                ((EditText) ((ViewGroup) a.findViewById(R.id.lv_sku)).getChildAt(0).findViewById(R.id.et_price)).getText().toString());

        // Child 1 of the colour grid is the second colour; deleting it removes the two rows that
        // used it and leaves the first colour's rows.
        grid(a, 0).getChildAt(1).findViewById(R.id.btn_del).performClick();
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-红,尺寸-M"), rows(a));
        assertEquals(List.of("红"), values(a, 0));

        // An empty value is refused with a toast and nothing is added.
        addValue(a, 1, "");
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // Deleting the last colour leaves zero values, so the product, and every row with it, is
        // gone.
        grid(a, 0).getChildAt(0).findViewById(R.id.btn_del).performClick();
        assertEquals("a spec left without values clears every row", List.of(), rows(a));
    }

    /**
     * Deleting a row also drops each value that no remaining row uses. Because 黑色 survives the
     * loss of 黑, values are compared whole and not by prefix, and the colours used afterwards are
     * the remaining ones.
     */
    @Test
    public void deletingRowsDropsTheValuesNoRowUses() {
        // Values 黑 and 黑色 are used by one row each, 白 by none: deleting the 黑 row leaves 红 and 黑色.
        ArrayList<SkuTypeEntity> types = new ArrayList<>(List.of(
                type("颜色", "颜色-红", "颜色-黑", "颜色-白", "颜色-黑色"), type("尺寸", "尺寸-L")));
        ArrayList<SkugroupEntity> rows = new ArrayList<>(List.of(row("颜色-红,尺寸-L"), row("颜色-黑,尺寸-L"), row("颜色-黑色,尺寸-L")));
        EditskuActivity a = openSku("颜色,尺寸", types, rows);
        View second = ((ViewGroup) a.findViewById(R.id.lv_sku)).getChildAt(1);
        // btnDelete is the delete on the combination row itself, not the value delete in a spec
        // grid.
        second.findViewById(R.id.btnDelete).performClick();
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-黑色,尺寸-L"), rows(a));
        assertEquals(List.of("红", "黑色"), values(a, 0));

        // a new size brings back only the colours still listed
        addValue(a, 1, "M");
        // Two remaining colours times two sizes give four rows: the existing two, then the two new
        // M rows.
        assertEquals(List.of("颜色-红,尺寸-L", "颜色-黑色,尺寸-L", "颜色-红,尺寸-M", "颜色-黑色,尺寸-M"), rows(a));

        // The new M rows have no price or stock yet, so confirm is refused with the
        // fill-in-everything toast.
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写完所有规格参数！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Rows that carry an id and vanish, whether by a deleted value or by a spec emptied of values,
     * are listed in the result's delIds in the order they were removed: k2 goes with its colour,
     * then k1 goes with the last size.
     */
    @Test
    public void rowsDroppedWithTheirValueAreReportedForDeletion() throws Exception {
        ManageSteps.merchantLoggedIn();
        // Gson's fromJson on a String reads leniently, so the unquoted keys and the bare k1 parse;
        // the id is what marks these rows as already existing.
        ArrayList<SkugroupEntity> rows = new ArrayList<>(List.of(new Gson().fromJson("{id:k1,sku:'颜色-红,尺寸-L'}", SkugroupEntity.class),
                new Gson().fromJson("{id:k2,sku:'颜色-黑,尺寸-L'}", SkugroupEntity.class)));
        EditskuActivity a = openSku("颜色,尺寸", new ArrayList<>(List.of(type("颜色", "颜色-红", "颜色-黑"), type("尺寸", "尺寸-L"))), rows);
        grid(a, 0).getChildAt(1).findViewById(R.id.btn_del).performClick(); // 黑 and its row go
        grid(a, 1).getChildAt(0).findViewById(R.id.btn_del).performClick(); // the last size: every row goes
        a.findViewById(R.id.btn_confirm).performClick();
        // The extra holds a list's toString, hence the brackets and the comma with a space.
        assertEquals("[k2, k1]", shadowOf(a).getResultIntent().getStringExtra("delIds"));
    }

    /**
     * The batch dialog holds on to its picture until confirm. Picking alone changes no row, a
     * confirm before the upload ends is refused, and once the upload is done every row gets the
     * same stored path.
     */
    @Test
    public void theBatchPictureGoesToNoSingleRowAndToEveryRowOnceUploaded() throws Exception {
        ManageSteps.merchantLoggedIn();
        // A small, flat-coloured picture, under the compressor's size limit, unlike the noise
        // picture of the next test.
        ManageSteps.picture("batch.png", false);
        ArrayList<SkugroupEntity> rows = new ArrayList<>(List.of(row("尺寸-L"), row("尺寸-M")));
        EditskuActivity a = openSku("尺寸", new ArrayList<>(List.of(type("尺寸", "尺寸-L", "尺寸-M"))), rows);
        ManageSteps.tap(a, R.id.btn_setall);
        Dialog all = ManageSteps.dialog();
        ((EditText) all.findViewById(R.id.et_inputprice)).setText("30");
        ((EditText) all.findViewById(R.id.et_skunum)).setText("5");
        ManageSteps.tap(all.findViewById(R.id.iv_shopimg));
        AdapterView<?> gallery = ManageSteps.opened(a, GalleryPickActivity.class).findViewById(com.yancy.gallerypick.R.id.gallery_grid);
        // Cell 0 of the gallery grid is the camera, so cell 1 is the first picture.
        gallery.performItemClick(null, 1, 1); // picked; nothing runs on until the confirm below
        assertNull(rows.get(0).getImg());
        // Confirming before the upload has answered is refused with the picture toast, and no row
        // is changed.
        all.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请上传商品图片!", ShadowToast.getTextOfLatestToast());
        // Waits until the screen has deleted its upload folder, which marks the end of the
        // compress-and-upload round.
        ManageSteps.uploaded();
        assertNull(rows.get(0).getImg());
        all.findViewById(R.id.btn_confirm).performClick();
        // The server holds the file at the stored path, and both rows share that one path.
        assertTrue(ManageSteps.stored(rows.get(0).getImg()));
        assertEquals(rows.get(0).getImg(), rows.get(1).getImg());
    }

    /**
     * Each of the three screens that take a picture must close its loading dialog and show the
     * compression-failure toast when the compression cannot write its output.
     */
    @Test
    public void aPictureThatCannotBeCompressedStopsTheLoadingAndSaysSo() throws Exception {
        ManageSteps.merchantLoggedIn();
        // A 260-pixel noise picture is over the 100 KB limit, so it has to go through compression.
        ManageSteps.picture("big.png", true);
        // A plain file sits at the path where the compressed copies' folder would go, so writing
        // the compressed copy fails.
        new File(Environment.getExternalStorageDirectory(), "upload").createNewFile(); // a file where the compressed copy goes
        Intent intor = new Intent(RuntimeEnvironment.getApplication(), EditGoodsIntorActivity.class).putExtra("content", "");
        Activity[] screens = {Robolectric.buildActivity(EditGoodsActivity.class).setup().get(),
                Robolectric.buildActivity(EditGoodsIntorActivity.class, intor).setup().get(),
                openSku("尺寸", new ArrayList<>(List.of(type("尺寸", "尺寸-L"))), new ArrayList<>(List.of(row("尺寸-L"))))};
        // buttons[i] is the picture button of screens[i]; the two arrays are walked together.
        int[] buttons = {R.id.btn_add_img, R.id.btn_addimg, R.id.iv_shopimg};
        for (int i = 0; i < screens.length; i++) {
            // Cleared first, so the toast checked is this screen's and not one left over from the
            // previous pass.
            ShadowToast.reset();
            ManageSteps.tap(screens[i], buttons[i]);
            ManageSteps.pick(screens[i], 1);
            // The loading dialog closing is the sign that the failed round has ended and its toast
            // has been posted.
            TestSupport.waitUntil(() -> !ManageSteps.dialog().isShowing());
            assertEquals("图片压缩失败", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anEmptyCategoryListShowsNoCategory() {
        // The server outlives this test, so the table is copied and the finally block puts it back
        // even if an assertion fails.
        JsonArray types = ManageSteps.copy("types");
        // Restoring with an empty array empties the live categories table in place.
        ManageSteps.restore("types", new JsonArray());
        try {
            SelectclassifiActivity s = Robolectric.buildActivity(SelectclassifiActivity.class).setup().get();
            TestSupport.waitUntil(() -> !ManageSteps.dialog().isShowing());
            // An empty category answer must give an adapter with zero groups.
            assertEquals(0, ((ExpandableListView) s.findViewById(R.id.elv_classifi)).getExpandableListAdapter().getGroupCount());
        } finally {
            ManageSteps.restore("types", types);
        }
    }

    /** Taps the row at id, which opens a screen for its answer, and answers it with resultCode and data. */
    static void answered(EditGoodsActivity edit, int id, int resultCode, Intent data) {
        ManageSteps.tap(edit, id);
        // receiveResult matches the started intent to the request code the screen used for it, so
        // the screen handles this as the answer to that tap.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), resultCode, data);
        idle();
    }

    /**
     * The release checks run in a fixed order and stop at the first one that fails: picture, name,
     * category, price and stock, description, then specs. Each step satisfies one check and
     * expects the toast of the next.
     */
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

        // Answers the name screen with the result code and the name and num extras that the edit
        // screen reads.
        answered(edit, R.id.tv_goods_name, 101, new Intent().putExtra("name", "菜刀").putExtra("num", "2/40"));
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请选择商品分类!", ShadowToast.getTextOfLatestToast());

        // a category without specs
        answered(edit, R.id.layout_type, 102, new Intent().putExtra("type", "厨房用具>>刀具>>菜刀").putExtra("id", "t121")
                .putExtra("norms", ""));
        // With empty norms the category has no specs, so a single price and stock are asked for.
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请填写价格和库存!", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_price)).setText("10");
        // A price alone is not enough; the same toast stays until both price and stock are filled.
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请填写价格和库存!", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.tv_goodsnum)).setText("3");
        ManageSteps.tap(edit, R.id.btn_release);
        assertEquals("请添加商品描述!", ShadowToast.getTextOfLatestToast());

        answered(edit, R.id.layout_intor, 104, new Intent().putExtra("content", "<p>锋利</p>"));
        ManageSteps.tap(edit, R.id.btn_release);
        // The specs are still asked for, but the spec row will not open for a category whose norms
        // are empty and shows the missing-category toast instead.
        assertEquals("请添加商品规格!", ShadowToast.getTextOfLatestToast());
        ManageSteps.tap(edit, R.id.layout_sku);
        assertEquals("请选择商品分类!", ShadowToast.getTextOfLatestToast());
    }
}
