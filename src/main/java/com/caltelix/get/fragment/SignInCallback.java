package com.caltelix.get.fragment;

/**
 * "Sign in now" from the sign-in prompt starts the login check; cancel does nothing.
 */
class SignInCallback implements ConfirmCallback {
    final TabMainProfileV2Fragment fragment;

    SignInCallback(TabMainProfileV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOk() {
        fragment.checkLoginAndProceed();
    }

    /**
     * Cancel has no effect: the prompt closes and no login check starts.
     */
    @Override
    public void onCancel() {
    }
}
