package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * New-API reply that carries one page of items: list plus the total count.
 */
public class ListResultBean<T> extends ResultBean {
    private List<T> list;
    private int total;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
