/*
 * Stand-in for the support library's activity base under the obfuscated name the app's code uses.
 */
package android.support.v7.app;

public class c extends AppCompatActivity {
}
