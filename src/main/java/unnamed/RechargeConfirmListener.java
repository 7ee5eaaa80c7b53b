/*
 * Each constructor captures one recharge fragment and builds a Runnable that reads that form's
 * inputs and calls its send method. onClick closes the dialog, then runs it.
 */
package unnamed;

/**
 * Confirm button of a recharge summary dialog: closes it and sends the form's recharge.
 */
public class RechargeConfirmListener implements MessageDialog.DialogListener {
    public final Runnable action;

    public RechargeConfirmListener(PrepaidFragment f) {
        // The inputs are read when the button is pressed, not when the listener is made, and each
        // value is trimmed.
        action = () -> PrepaidFragment.requestRecharge(f, PrepaidFragment.getNumberInput(f).getText().toString().trim(),
                PrepaidFragment.getAmountInput(f).getText().toString().trim(), PrepaidFragment.getOperatorCode(f), "", "");
    }

    public RechargeConfirmListener(PostpaidRechargeFragment f) {
        // Postpaid passes the account input as the last argument, where the other forms pass "".
        action = () -> PostpaidRechargeFragment.submitRecharge(f, PostpaidRechargeFragment.getNumberInput(f).getText().toString().trim(),
                PostpaidRechargeFragment.getAmountInput(f).getText().toString().trim(), PostpaidRechargeFragment.getOperatorCode(f), "",
                PostpaidRechargeFragment.getAcInput(f).getText().toString().trim());
    }

    public RechargeConfirmListener(DataCardRechargeFragment f) {
        action = () -> f.relaySendRecharge(f.getCardNumberInput().getText().toString().trim(),
                f.getAmountInput().getText().toString().trim(), f.getOperatorCode(), "", "");
    }

    public RechargeConfirmListener(GasRechargeFragment f) {
        // Gas leaves both reading the form and sending to the fragment's own method.
        action = f::confirmRecharge;
    }

    public RechargeConfirmListener(DthRechargeFragment f) {
        action = () -> DthRechargeFragment.sendRecharge(f, DthRechargeFragment.getDthNumberEdit(f).getText().toString().trim(),
                DthRechargeFragment.getAmountEdit(f).getText().toString().trim(), DthRechargeFragment.getOperatorId(f), "", "");
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        action.run();
    }
}
