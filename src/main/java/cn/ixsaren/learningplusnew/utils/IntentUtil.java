/*
 * Decides whether two intents are equal both in their filter fields and in their extras.
 * filterEquals settles action, data, type, component and categories. The extras bundles are then
 * compared key by key in both directions.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Intent;

import java.util.Set;

public class IntentUtil {
	
    /**
     * 比较两个intent的是否一样
     * 包括额外的参数<br>
     * {@link Intent#filterEquals(Intent)}
     */
    public static boolean isEqualIntent(Intent a, Intent b) {
        boolean isEqualFlag=true;
        // filterEquals ignores extras, so they are compared separately below.
        if (a.filterEquals(b)) {
            // 再比较他们的额外参数
            if (a.getExtras() != null && b.getExtras() != null) {
                // Unequal key counts settle the result at once without looking at any value.
                if (a.getExtras().keySet().size() == b.getExtras().keySet().size()) {
                    Set<String> keys = a.getExtras().keySet();
                    for (String key : keys) {
                        if (b.getExtras().containsKey(key)) {
                            Object obj1 = a.getExtras().get(key);
                            Object obj2 = b.getExtras().get(key);
                            // Null values match only null; otherwise equals on a's value decides.
                            if (false == (obj1 == null ? obj2 == null : obj1.equals(obj2))) {
                            	isEqualFlag=false;
                                break;
                            }
                        } else {
                        	isEqualFlag=false;
                            break;
                        }
                    }
                    // A second pass from b's side, run only if the first found no difference.
                    if (isEqualFlag) {
                    	for (String key :  b.getExtras().keySet()) {
                            if (a.getExtras().containsKey(key)) {
                                Object obj2 = b.getExtras().get(key);
                                Object obj1 = a.getExtras().get(key);
                                if (false == (obj2 == null ? obj1 == null : obj2.equals(obj1))) {
                                	isEqualFlag=false;
                                    break;
                                }
                            } else {
                            	 isEqualFlag=false;
                                break;
                            }
                        }
                    }
                }else{
                	isEqualFlag=false;
                }
            } else {
                // Two intents with no extras are equal; one with extras and one without are not.
                if (a.getExtras() == null && b.getExtras() == null) {
                	isEqualFlag=true;
                } else {
                	isEqualFlag=false;
                }
            }
        }else{
        	isEqualFlag=false;
        }
		return isEqualFlag;
    }

}
