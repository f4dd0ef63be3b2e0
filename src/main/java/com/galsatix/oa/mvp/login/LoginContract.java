/*
 * Names the login screen's view type, which adds nothing to IBaseView.
 */
package com.galsatix.oa.mvp.login;

import mvp.base.IBaseView;

public interface LoginContract {

    /**
     * The login screen: successAction and failAction receive HttpPostFlag.HTTP_SEND_CODE or
     * HTTP_USER_LOGIN as their request code.
     */
    interface View extends IBaseView {
    }
}
