/*
 * Data holder shaped like a response envelope: a status flag and a message, plus a data object
 * with a totals block and a list of event records. It contains no parsing code. Values arrive only
 * through the setters or through code that writes the private fields. The nested classes are
 * static, so each can be created without an outer instance.
 */
package cn.com.ralvenix.bean;

import java.util.List;

public class ClaimDetailResponse   {

    /**
     * Null until setData is called, so callers must check it before reading sum or eventLogs.
     */
    private DataObject data;
    private String msg;
    /**
     * A boxed Boolean, so it stays null until set. Unboxing getStatus() into a boolean before then
     * throws NullPointerException.
     */
    private Boolean status;

    public DataObject getData() {
        return data;
    }

    public void setData(DataObject data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

  /**
   * Groups the totals object and the event list. It is built without any outer
   * ClaimDetailResponse.
   */
  public static class DataObject {

        private SumObject sum;
        /**
         * Holds the exact list passed to setEventLogs. Nothing here copies it or checks it for
         * null.
         */
        private List<EventObject> eventLogs;

        public SumObject getSum() {
            return sum;
        }

        public void setSum(SumObject sum) {
            this.sum = sum;
        }

        public List<EventObject> getEventLogs() {
            return eventLogs;
        }

        public void setEventLogs(List<EventObject> eventLogs) {
            this.eventLogs = eventLogs;
        }
    }

    /**
     * One event entry. All fields are text except price, which is a primitive double and reads 0.0
     * if never set.
     */
    public static class EventObject {

        private String date;
        private String desc;
        /**
         * Quantity is kept as a String here, whereas investQuantity in SumObject is an int.
         */
        private String quantity;
        private double price;
        private String corpus;
        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getCorpus() {
            return corpus;
        }

        public void setCorpus(String corpus) {
            this.corpus = corpus;
        }
    }

    /**
     * Totals block. The doubles default to 0.0 and investQuantity to 0, so an unset value cannot
     * be told apart from a real zero.
     */
    public static class SumObject {

        private double income;
        private double contractAccount;
        private double contractAccountOut;
        private double paid;
        private double unpay;
        private double contractAccountOutPaid;
        /**
         * The only integer field in the totals; all the others are double.
         */
        private int investQuantity;
        private double investCorpus;

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public double getContractAccount() {
            return contractAccount;
        }

        public void setContractAccount(double contractAccount) {
            this.contractAccount = contractAccount;
        }

        public double getContractAccountOut() {
            return contractAccountOut;
        }

        public void setContractAccountOut(double contractAccountOut) {
            this.contractAccountOut = contractAccountOut;
        }

        public double getPaid() {
            return paid;
        }

        public void setPaid(double paid) {
            this.paid = paid;
        }

        public double getUnpay() {
            return unpay;
        }

        public void setUnpay(double unpay) {
            this.unpay = unpay;
        }

        public double getContractAccountOutPaid() {
            return contractAccountOutPaid;
        }

        public void setContractAccountOutPaid(double contractAccountOutPaid) {
            this.contractAccountOutPaid = contractAccountOutPaid;
        }

        public int getInvestQuantity() {
            return investQuantity;
        }

        public void setInvestQuantity(int investQuantity) {
            this.investQuantity = investQuantity;
        }

        public double getInvestCorpus() {
            return investCorpus;
        }

        public void setInvestCorpus(double investCorpus) {
            this.investCorpus = investCorpus;
        }
    }
}
