/*
 * Holds one locally configured printer's settings as plain mutable fields and presents it as an
 * Item whose isSession always returns false. It carries no XStream annotations, so any XML mapping
 * would use the Java field names as they stand. Values are stored and returned unchecked.
 */
package ez.and.store.model;

import ez.and.store.biz.Item;

public class Printer implements Item {
    private String namePrinter;
    private String printerMacAdress;
    private int typePrinter;
    private int taskPrinter;
    /**
     * This flag is read through getIsEnable and written through setEnable, so the getter and
     * setter names do not form a standard bean pair.
     */
    private boolean isEnable;
    private String printerIp;
    /**
     * No lower bound is enforced, so 0 or negative copy counts are stored as given.
     */
    private int numOfCopies;
    private String paperSize;
    private String fontVN;
    private String insideName;

    public String getNamePrinter() {
        return namePrinter;
    }

    public String getPrinterMacAdress() {
        return printerMacAdress;
    }

    public int getTaskPrinter() {
        return taskPrinter;
    }

    public int getTypePrinter() {
        return typePrinter;
    }

    /**
     * Boxes the primitive field as a Boolean, so the result is never null.
     */
    public Boolean getIsEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setNamePrinter(String namePrinter) {
        this.namePrinter = namePrinter;
    }

    public void setPrinterMacAdress(String printerMacAdress) {
        this.printerMacAdress = printerMacAdress;
    }

    public void setTypePrinter(int typePrinter) {
        this.typePrinter = typePrinter;
    }

    public void setTaskPrinter(int taskPrinter) {
        this.taskPrinter = taskPrinter;
    }

    public String getPrinterIp() {
        return printerIp;
    }

    public void setPrinterIp(String printerIp) {
        this.printerIp = printerIp;
    }

    /**
     * Fixed at false for every printer, whatever its settings.
     */
    @Override
    public boolean isSession() {
        return false;
    }

    public int getNumOfCopies() {
        return numOfCopies;
    }

    public void setNumOfCopies(int numOfCopies) {
        this.numOfCopies = numOfCopies;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

    public String getFontVN() {
        return fontVN;
    }

    public void setFontVN(String fontVN) {
        this.fontVN = fontVN;
    }

    public String getInsideName() {
        return insideName;
    }

    public void setInsideName(String insideName) {
        this.insideName = insideName;
    }
}
