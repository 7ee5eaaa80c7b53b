package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixmefen.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads this process's log ("logcat -d" in brief format) and writes it into the log screen, each
 * line in the colour of its level (V, D, I, W, E; other lines in the console colour).
 */
public class LogcatRefreshRunnable implements Runnable {
    public static final String TAG = "LogcatRefreshRunnable";
    public final MainActivity activity;

    public LogcatRefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        try {
            // The pid filter keeps the output to this process. With -d, logcat dumps the current
            // buffer and exits, so readLine reaches end of stream.
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "brief",
                    "--pid=" + android.os.Process.myPid()});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                int start = text.length();
                text.append(line).append('\n');
                // Each span covers the line plus its newline. For example, a 10-character line
                // starting at offset 0 is coloured from 0 to 11.
                text.setSpan(new ForegroundColorSpan(colour(line)), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            reader.close();
        } catch (Exception e) {
            ErrorLogger.log(TAG); ErrorLogger.logException(e);
            int start = text.length();
            text.append(String.valueOf(e));
            text.setSpan(new ForegroundColorSpan(activity.errorColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Lines read before a failure are kept, with the exception text appended after them in the
        // error colour.
        activity.logcatView.setText(text);
    }

    /** The colour of a brief-format line, from its level letter ("E/Tag( pid): ..."). */
    public int colour(String line) {
        // Text not shaped like "X/...", such as header or very short lines, falls back to the
        // console colour.
        if (line.length() < 2 || line.charAt(1) != '/') {
            return activity.consoleColor;
        }
        switch (line.charAt(0)) {
            case 'V': return activity.verboseColor;
            case 'D': return activity.debugColor;
            case 'I': return activity.infoColor;
            case 'W': return activity.warningColor;
            case 'E': case 'F': return activity.errorColor;
            default: return activity.consoleColor;
        }
    }
}
