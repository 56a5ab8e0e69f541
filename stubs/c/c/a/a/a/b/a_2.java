// Stands in for the toast helper c.c.a.a.a.b.a_2: a.a(context, text, millis).g() shows a Toast.
package c.c.a.a.a.b;

import android.content.Context;
import android.widget.Toast;

public class a_2 {
    public static final a_2 a = new a_2();
    private Toast toast;

    public a_2 a(Context context, CharSequence text, int millis) {
        toast = Toast.makeText(context.getApplicationContext(), text, millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return this;
    }

    public void g() {
        toast.show();
    }
}
