package com.zaltanix.cleanvirus.antivirus.utils;

/**
 * Implementation must provide some simple setters to assist {@link ShimmerAnimator}.
 */
public interface ShimmerView {

    /**
     * Set the state of shimmer-effect
     *
     * @param shimmering
     */
    void setShimmering(boolean shimmering);

    /**
     * Set a listener to be notified when gradient-setup is complete.
     *
     * @param listener callback for when setup of gradient is done
     */
    void setAnimationSetupCallback(ShimmerHelper.ShimmerAnimationListener listener);

    /**
     * @return whether the animation gradient and matrices have been initialized
     */
    boolean isAnimationReady();
}
