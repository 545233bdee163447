/*
 * Drives the Income screen under Robolectric against the server that AppTestCase runs, logging in
 * as an account before opening the screen with a "type" extra of "1" or "2". The screen's data
 * arrives from server requests after setup, so the tests read labels through text and poll with
 * waitUntil instead of reading them at once. The tests cover the balance summary and card state, a
 * failed load that closes the screen, and card binding through BindBankActivity. A withdrawal
 * through IncomeTxActivity is checked by opening a fresh Income and reading the new balance.
 */
package com.ui.activity.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.AppTestCase;
import com.selnovia.common.R;
import com.ui.activity.bascic.BindBankActivity;
import com.ui.activity.bascic.IncomeTxActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class IncomeTest extends AppTestCase {

    /**
     * setup() runs create, start and resume, so the screen has already sent its first load when
     * the test receives it.
     */
    private static ActivityController<Income> open(String type) {
        return Robolectric.buildActivity(Income.class, new Intent().putExtra("type", type)).setup();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void summaryAndBoundCard() throws Exception {
        // This account is bound to a card in the server's data, so the card label settles on the
        // bound text; bindCardThenBinded uses the second account, which starts unbound.
        login("13800000001");
        final Income income = open("2").get();
        // The balance label shows the currency sign and two decimals.
        waitUntil(() -> text(income, org.cj.R.id.textView1).equals("￥1250.00"));
        assertTrue(text(income, R.id.textView1_1).contains("6400.00"));
        waitUntil(() -> text(income, R.id.textView2).equals(income.getString(R.string.binded)));
    }

    @Test
    public void failedLoadAsksToRetryLater() throws Exception {
        login("13800000001");
        // With the server stopped the first load fails; the screen must show the retry-later
        // alert, and that alert's positive button must finish the activity.
        server.stop();
        final Income income = open("1").get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && income.getString(R.string.retry_later).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click posts its work to the main looper, and idling runs it before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(income.isFinishing());
    }

    @Test
    public void bindCardThenBinded() throws Exception {
        login("13800000002");
        ActivityController<Income> controller = open("2");
        final Income income = controller.get();
        waitUntil(() -> text(income, R.id.textView2).equals(income.getString(R.string.unbind)));
        // On an unbound account the button first shows a confirm dialog; only its positive button
        // starts BindBankActivity, with the "type" extra "1".
        income.findViewById(R.id.button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bind = shadowOf(income).getNextStartedActivity();
        assertEquals(BindBankActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("1", bind.getStringExtra("type"));

        final BindBankActivity screen = Robolectric.buildActivity(BindBankActivity.class, bind).setup().get();
        // The submit button checks fields in a fixed order: bank first, then card number. Pressing
        // it before each field is filled shows that field's toast.
        screen.findViewById(R.id.button1).performClick();
        waitForToast(screen.getString(R.string.NEED_BANK));
        screen.findViewById(R.id.textView1).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("中国建设银行", text(screen, R.id.textView1));
        screen.findViewById(R.id.button1).performClick();
        waitForToast(screen.getString(R.string.NEED_BANK_CARD));
        type(screen, R.id.editText1, "6227001234567890");
        type(screen, R.id.editText2, "李店员");
        type(screen, R.id.editText3, "13800000002");
        // button2 asks the server to send a verification code; sentCode then returns the code the
        // server sent to that number.
        screen.findViewById(R.id.button2).performClick();
        waitForToast(screen.getString(R.string.CODE_SEND_U_PHONE));
        type(screen, R.id.editText4, sentCode("13800000002", 4));
        type(screen, R.id.editText5, "123456");
        screen.findViewById(R.id.button1).performClick();
        waitUntil(screen::isFinishing);

        // Pausing and resuming the first screen makes it load again, and the card label then shows
        // the bound text.
        controller.pause().resume();
        waitUntil(() -> text(income, R.id.textView2).equals(income.getString(R.string.binded)));
    }

    @Test
    public void withdrawLowersBalance() throws Exception {
        login("13800000001");
        ActivityController<Income> controller = open("1");
        final Income income = controller.get();
        waitUntil(() -> text(income, R.id.textView2).equals(income.getString(R.string.binded)));
        income.findViewById(R.id.button).performClick();
        Intent intent = shadowOf(income).getNextStartedActivity();
        assertEquals(IncomeTxActivity.class.getName(), intent.getComponent().getClassName());

        final IncomeTxActivity tx = Robolectric.buildActivity(IncomeTxActivity.class, intent).setup().get();
        // The withdrawal screen shows the loaded balance and the bound card number before input is
        // tried.
        waitUntil(() -> text(tx, R.id.textView1).equals("￥86.50") && text(tx, R.id.textView2).equals("6227000000000002"));
        // 100 exceeds the 86.50 balance and is refused with a toast; 50 passes and the screen
        // finishes.
        type(tx, R.id.editText1, "100");
        tx.findViewById(R.id.button1).performClick();
        waitForToast(tx.getString(R.string.TX_AMOUNT_TOO_MUCH));
        type(tx, R.id.editText1, "50");
        tx.findViewById(R.id.button1).performClick();
        waitUntil(tx::isFinishing);

        controller.pause().resume();
        // A freshly opened screen reads the new balance: 86.50 − 50 = 36.50.
        final Income again = open("1").get();
        waitUntil(() -> text(again, org.cj.R.id.textView1).equals("￥36.50"));
        assertTrue(text(again, R.id.textView1_2).contains("350.00"));
    }
}
