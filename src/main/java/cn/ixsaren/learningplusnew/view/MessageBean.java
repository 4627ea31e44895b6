package cn.ixsaren.learningplusnew.view;

import cn.ixsaren.learningplusnew.bean.ResultBean;

/**
 * The plain new-API reply (resultCode and message only); same shape as bean.ResultBean.
 */
public class MessageBean extends ResultBean {
}
