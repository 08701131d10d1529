/*
 * Whatever the error, points the captured view at the bundled raw loading animation, so a failed
 * load still shows something.
 */
package app.ui;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.raltelin.sharing.R;

// 网络动画加载失败时回退到本地动画
public final class LottieFailureListener implements LottieListener {
    public final LottieAnimationView animationView;

    public LottieFailureListener(LottieAnimationView lottieAnimationView) {
        this.animationView = lottieAnimationView;
    }

    @Override
    public final void onResult(Object error) {
        this.animationView.setAnimation(R.raw.loading);
    }
}
