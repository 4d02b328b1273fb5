/*
 * Models one tenant group with its child tenants and implements ExpandableListItem so the
 * expandable adapter can show it as a group row. getChildItemList supplies the child rows. The
 * adapter reads and writes the open or closed state through isExpanded and setExpanded, which
 * share the mExpanded flag. TenantsBean is the child record, a plain holder filled through its
 * setters.
 */
package com.garrivex.fuwuyun.fuwuyun_login.bean;

import com.garrivex.fuwyun.commonbase.adapter.expand.model.ExpandableListItem;

import java.util.List;

public class TenantsListBean implements ExpandableListItem{

    /**
     * 一级
     */
    private String pid;
    /**
     * Group name; NewMineAdapter shows it as the group row's title.
     */
    private String pname;
    /**
     * 二级
     */
    private List<TenantsBean> tenantsList;
    /**
     * Starts false, so every group begins collapsed. Because the field is public, code can also
     * change it directly, bypassing setExpanded.
     */
    public boolean mExpanded = false;

    @Override
    public List<TenantsBean> getChildItemList() {
        // Returns the same list object as getTenantsList, which is null if setTenantsList was
        // never called.
        return getTenantsList();
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public List<TenantsBean> getTenantsList() {
        return tenantsList;
    }

    public void setTenantsList(List<TenantsBean> tenantsList) {
        this.tenantsList = tenantsList;
    }

    /**
     * Child tenant record. Of its fields, NewMineAdapter reads only name, for the row label and
     * for the bean passed to MineListener.
     */
    public static class TenantsBean {

        private String id;
        private String affixFlag;
        private String name;
        /**
         * Defaults to 0 when not set, as does classId.
         */
        private int sort;
        private String state;
        private String areaId;
        private String dataSourceId;
        private String areaCode;
        private String tenantsCode;
        /**
         * A per-tenant flag kept apart from the group's mExpanded; the adapter's expansion logic
         * reads only mExpanded.
         */
        private boolean spread;
        /**
         * Held as a String rather than a boolean, so callers compare its text value.
         */
        private String isAdmin;
        private int classId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAffixFlag() {
            return affixFlag;
        }

        public void setAffixFlag(String affixFlag) {
            this.affixFlag = affixFlag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getDataSourceId() {
            return dataSourceId;
        }

        public void setDataSourceId(String dataSourceId) {
            this.dataSourceId = dataSourceId;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getTenantsCode() {
            return tenantsCode;
        }

        public void setTenantsCode(String tenantsCode) {
            this.tenantsCode = tenantsCode;
        }

        public boolean isSpread() {
            return spread;
        }

        public void setSpread(boolean spread) {
            this.spread = spread;
        }

        public String getIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(String isAdmin) {
            this.isAdmin = isAdmin;
        }

        public int getClassId() {
            return classId;
        }

        public void setClassId(int classId) {
            this.classId = classId;
        }

    }

}
