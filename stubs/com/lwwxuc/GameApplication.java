// Stand-in for the channel SDK (com.lwwxuc), which no registry serves: only what the app calls.
package com.lwwxuc;

import android.app.Application;

public class GameApplication extends Application {
}
