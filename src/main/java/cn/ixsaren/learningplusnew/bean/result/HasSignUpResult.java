package cn.ixsaren.learningplusnew.bean.result;

/**
 * Reply of isRegi.action: status "1" (requestState Success) means the user has signed up for the
 * course.
 */
public class HasSignUpResult extends SimpleResult {
    private static final long serialVersionUID = 1L;
}
