package com.ixsabex.ui;

/**
 * Base of MengWuZhiActivity and ModifyUserInfoActivity: the api manager, the system config and
 * the user token of BaseFragmentActivity.
 */
public class BaseActivity extends BaseFragmentActivity {
}
