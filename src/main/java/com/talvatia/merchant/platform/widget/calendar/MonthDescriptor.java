/*
 * Holds a fixed month, year and date with a label that the package-private setLabel can replace
 * later.
 */
package com.talvatia.merchant.platform.widget.calendar;

import java.util.Date;

class MonthDescriptor {
    private final int month;
    private final int year;
    private final Date date;
    private String label;

    public MonthDescriptor(int month, int year, Date date, String label) {
        this.month = month;
        this.year = year;
        this.date = date;
        this.label = label;
    }

    public int getMonth() {
        return month;
    }

    void setLabel(String label) {
        this.label = label;
    }

    public int getYear() {
        return year;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it changes this descriptor.
     */
    public Date getDate() {
        return date;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Leaves out the date and prints only the label, month and year.
     */
    @Override
    public String toString() {
        return "MonthDescriptor{" + "label='" + label + '\'' + ", month="
                + month + ", year=" + year + '}';
    }
}
