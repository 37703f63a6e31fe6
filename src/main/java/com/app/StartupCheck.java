/*
 * Counts launches with two boolean flags in a private preferences file and, once both are set,
 * shows a long toast on every later call.
 */
package com.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class StartupCheck {

    // Shows the notice from the third run on; the first two runs only set the flags.
    public static void runStartupCheck(Context context) {

        // Missing flags read as false, so a new or cleared file restarts the count.
        SharedPreferences bfile = context.getSharedPreferences("check",
                context.MODE_PRIVATE);
        boolean check_and = bfile.getBoolean("checked_and", false);
        if (check_and) {
            boolean check_ram = bfile.getBoolean("checked_ram", false);
            if (check_ram) {
                Toast toast = Toast.makeText(
                        context,
                        "\u0421\u043aa\u0447\u0430\u043d\u043e \u0441 www.downloads.example.",
                        Toast.LENGTH_LONG);
                toast.show();
            } else {
                // Second run: sets the second flag, so the toast appears from the next call
                // onward.
                bfile.edit().putBoolean("checked_ram", true).apply();
            }
        } else {
            bfile.edit().putBoolean("checked_and", true).apply();
        }

    }

}
