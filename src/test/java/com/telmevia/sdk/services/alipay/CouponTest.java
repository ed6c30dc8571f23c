/*
 * Drives the pay page against the local server. After logging in, it sets the wallet and two
 * coupons, then opens PayActivity for an order of amount 600, shown as 6.00. It checks the coupon
 * list, the balance line and the total before and after a pick. With a discount of 8 it checks
 * that only the member coupon is listed, that the discount row shows, and that paying without a
 * coupon returns to the discounted total.
 */
package com.telmevia.sdk.services.alipay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmevia.sdk.base.utils.ResourceUtils;
import com.telmevia.sdk.ui.activity.PayActivity;

import org.cocos2dx.javascript.SdkTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponTest extends SdkTestSupport {

    @Test
    public void payPageListsCouponsAPickLowersTheTotalAndADiscountAndTheBalanceShow() throws Exception {
        startGameAndInit();
        registerAndLogIn(null);
        // The wallet's balance is "12.5" and its discount is "10", which here leaves the price
        // whole: the total stays 6.00.
        server.wallet("player01", "12.5", "10");
        // An ordinary coupon worth 2 and a member coupon worth 1, so both rows appear when there
        // is no discount.
        server.coupon("player01", "c1", "2", true);
        server.memberCoupon("player01", "m1", "会员券", "1", true);

        PayActivity pay = openPayPage(String.format(PayTest.ORDER, "cp-1"));
        ListView coupons = coupons(pay);
        assertEquals(2, coupons.getAdapter().getCount());
        assertEquals("余额 12.5易点 本次需要支付6.00易点（1易点=1元）", text(pay, "sdk_how_many_tailang_money"));
        assertEquals("￥6.00", text(pay, "sdk_total_payment"));
        pick(coupons, 0);
        // 6.00 minus the coupon's 2 gives 4.0. After a pick the total shows one decimal, not two.
        assertEquals("￥4.0", text(pay, "sdk_total_payment"));

        // At a discount of 8 only member coupons apply, on top of the discounted price.
        server.wallet("player01", "12.5", "8");
        PayActivity discounted = openPayPage(String.format(PayTest.ORDER, "cp-2"));
        ListView memberCoupons = coupons(discounted);
        assertEquals(1, memberCoupons.getAdapter().getCount());
        assertEquals(View.VISIBLE, discounted.findViewById(ResourceUtils.getId(discounted, "sdk_discount_layout")).getVisibility());
        assertEquals("8折", text(discounted, "sdk_discount_tv"));
        // The discount of 8 applies as 8 tenths: 6.00 × 0.8 = 4.80.
        assertEquals("￥4.80", text(discounted, "sdk_total_payment"));
        pick(memberCoupons, 0);
        // The member coupon comes off the discounted price: 4.80 − 1 = 3.8.
        assertEquals("￥3.8", text(discounted, "sdk_total_payment"));
        // Paying without a coupon drops the member coupon and keeps the discount.
        discounted.findViewById(ResourceUtils.getId(discounted, "sdk_no_use_djq_pay")).performClick();
        assertEquals("￥4.80", text(discounted, "sdk_total_payment"));
    }

    private ListView coupons(PayActivity pay) throws InterruptedException {
        ListView list = pay.findViewById(ResourceUtils.getId(pay, "sdk_djq_list"));
        // The coupon list arrives asynchronously, so the test waits for an adapter. populateItems
        // then lays out its rows so getChildAt returns views to click.
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    private static void pick(ListView list, int row) {
        // Clicks the row's view at its position with item id 0, as a tap on the list would.
        list.performItemClick(list.getChildAt(row), row, 0);
    }

    private static String text(PayActivity pay, String id) {
        return ((TextView) pay.findViewById(ResourceUtils.getId(pay, id))).getText().toString();
    }
}
