/*
 * Top level of a three-level area tree: AreasBean holds ChildrenBeanX entries, which in turn hold
 * ChildrenBean leaves. Every level carries id, name, is_hot and parent_id as public fields. The
 * leaf type has no children list, so a fourth level in the data has no field to be read into.
 */
package com.cjj.commonlibrary.model.bean.city;

import java.util.List;

public class AreasBean {

    /**
     * id : 1
     * name : 北京
     * is_hot : 1
     * parent_id : 0
     * children : [{"id":2,"name":"北京","is_hot":1,"parent_id":1,"children":[{"id":3,"name":"市辖区","is_hot":0,"parent_id":2},{"id":4,"name":"市辖区","is_hot":0,"parent_id":3}]},{"id":5,"name":"市辖县","is_hot":0,"parent_id":1}]
     */

    public int id;
    public String name;
    public int is_hot;
    public int parent_id;
    public List<ChildrenBeanX> children;

    /**
     * Middle level of the tree; in the sample its parent_id equals the enclosing area's id (2
     * under 1).
     */
    public static class ChildrenBeanX {
        /**
         * id : 2
         * name : 北京
         * is_hot : 1
         * parent_id : 1
         * children : [{"id":3,"name":"市辖区","is_hot":0,"parent_id":2},{"id":4,"name":"市辖区","is_hot":0,"parent_id":3}]
         */

        public int id;
        public String name;
        public int is_hot;
        public int parent_id;
        public List<ChildrenBean> children;

        /**
         * Leaf level with no children field.
         */
        public static class ChildrenBean {
            /**
             * id : 3
             * name : 市辖区
             * is_hot : 0
             * parent_id : 2
             */

            public int id;
            public String name;
            public int is_hot;
            public int parent_id;
        }
    }
}
