package unnamed;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch on the contacts icon at the end of PrepaidFragment's number field: opens the phone picker
 * (request 1) once READ_CONTACTS is granted.
 */
public class ContactTouchListener implements View.OnTouchListener {
    public final PrepaidFragment fragment;

    public ContactTouchListener(PrepaidFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        EditText input = PrepaidFragment.getNumberInput(fragment);
        // Drawable index 2 is the right-hand (end) drawable.
        if (event.getAction() != MotionEvent.ACTION_UP || input.getCompoundDrawables()[2] == null
                || event.getRawX() < input.getRight() - input.getCompoundDrawables()[2].getBounds().width()) {
            // Returning false lets the field handle every other touch, so typing and cursor moves
            // still work.
            return false;
        }
        // Without the permission the touch is still consumed, but no picker opens here.
        if (PrepaidFragment.hasContactPermission(fragment)) {
            fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 1);
        }
        return true;
    }
}
