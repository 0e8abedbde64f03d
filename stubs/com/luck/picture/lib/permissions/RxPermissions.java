// Stand-in for PictureSelector 2.2's bundled RxPermissions (not served): asks for the permissions not yet held through a headless fragment and emits each answer.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Permissions already held are emitted before any dialog and the rest only after it, so the
     * order can differ from the arguments, unlike RxPermissions, which keeps the requested order;
     * these Permission objects also carry no name.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> ask = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(true));
                } else {
                    ask.add(p);
                }
            }
            if (ask.isEmpty()) {
                emitter.onComplete();
                return;
            }
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            Request request = new Request();
            request.emitter = emitter;
            fm.beginTransaction().add(request, null).commitNow();
            request.requestPermissions(ask.toArray(new String[0]), 42);
        });
    }

    public static class Request extends Fragment {
        ObservableEmitter<Permission> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (emitter != null) {
                for (int result : grantResults) emitter.onNext(new Permission(result == PackageManager.PERMISSION_GRANTED));
                emitter.onComplete();
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
