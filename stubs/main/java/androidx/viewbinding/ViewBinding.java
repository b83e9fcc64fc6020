// Stand-in for androidx.viewbinding (no registry here serves it): the members the databinding classes call.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
