package cn.ixsaren.learningplusnew.bean.result;

/**
 * Reply of legacy calls whose callers only look at the status (requestState) and info.
 */
public class BaseResult extends SimpleResult {
    private static final long serialVersionUID = 1L;
}
