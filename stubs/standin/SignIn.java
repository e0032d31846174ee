package standin;

import android.content.Context;

/**
 * Stand-in for the app's sign-in, which is not part of this code: writes the signed-in user's
 * user_id and name into the user_details preferences that TestVideoActivity reads.
 */
public class SignIn {
    public static void signIn(Context context, int userId, String name) {
        context.getSharedPreferences("user_details", Context.MODE_PRIVATE).edit()
                .putInt("user_id", userId).putString("name", name).apply();
    }
}
