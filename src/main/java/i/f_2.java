package i;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompatActivity as R8 renamed it for PhoneActivity: p() is getSupportActionBar().
 */
public class f_2 extends AppCompatActivity {
    public a_2 p() {
        ActionBar bar = getSupportActionBar();
        return bar == null ? null : new a_2(bar);
    }
}
