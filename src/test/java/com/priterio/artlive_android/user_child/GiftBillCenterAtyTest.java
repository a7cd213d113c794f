/*
 * Opens the gift bill screen for user 141 and checks that gifts received show first, then that the
 * cash tab replaces them with a withdrawal row. The first wait checks row text as well as count,
 * so the gift row is on screen before the tab is clicked.
 */
package com.priterio.artlive_android.user_child;

import static com.priterio.artlive_android.user_child.CenterTests.rows;
import static com.priterio.artlive_android.user_ui.AccountTests.click;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.priterio.artlive_android.AppHarness;
import com.priterio.artlive_android.R;
import com.priterio.artlive_android.newwork_tools.HttpHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftBillCenterAtyTest {

    /** Gifts received show first; the cash tab shows the cash bills. */
    @Test
    public void showsGiftsThenCash() throws Exception {
        // Called for the server setup only; the returned server is not kept.
        AppHarness.api();
        HttpHelp.saveId(RuntimeEnvironment.getApplication(), "141");
        GiftBillCenterAty bills = Robolectric.buildActivity(GiftBillCenterAty.class).setup().get();
        final RecyclerView list = bills.findViewById(R.id.gift_bill_center_aty_recyclerview);

        AppHarness.waitFor(() -> rows(list).size() == 1 && rows(list).get(0).startsWith("收到礼物|"));
        assertTrue(rows(list).get(0).endsWith("|20"));

        click(bills, R.id.gift_bill_center_aty_xianjin_group);
        // Waits on the first row's text, since the gift row may still be shown until the cash
        // answer arrives.
        AppHarness.waitFor(() -> rows(list).get(0).startsWith("提现|提现到支付宝|"));
    }
}
