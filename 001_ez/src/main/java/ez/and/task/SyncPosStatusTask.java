/*
 * Runnable that, while the Session is online, builds a PosStatus snapshot and sends it through
 * DataManager.synchronizePosStatus. The snapshot copies account, location and POS fields from the
 * Session, adds counts of unsynced and failed invoices and orders and two sync dates from
 * DataStatistics, and fills the remaining date fields with one fixed placeholder. Any failure,
 * including in building the snapshot, is reported to EzTracker inside run.
 */
package ez.and.task;

import android.content.Context;

import ez.and.core.EzApplication;
import ez.and.core.Session;
import ez.and.data.manager.DataManager;
import ez.and.store.biz.DataStatistics;
import ez.and.store.model.PosStatus;
import ez.and.tracker.EzTracker;
import ez.and.utils.FormatUtil;

import java.math.BigInteger;
import java.util.Date;

public class SyncPosStatusTask {

    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (Session.isOnline() ){
                    DataManager requestManager =  new DataManager();
                    Context context = EzApplication.context();
                    requestManager.synchronizePosStatus(context, Session.getAccountId(), Session.getLocationId(),getPosStatus());
                }
            } catch (Exception ex) {
                EzTracker.getInstance().trackException(ex);
            }
        }
    };
    private PosStatus getPosStatus()
    {
        DataStatistics infor = new DataStatistics(EzApplication.context(),Session.getAccountId(),Session.getLocationId());
        // The epoch date in server format fills every date field this task does not track.
        String minDate=FormatUtil.dateToStringServerFormat(new Date(0));
        Date dateNow=new Date();
        PosStatus status= new  PosStatus();
        // The id is the current time in milliseconds, e.g. 1700000000000 becomes that BigInteger,
        // so two snapshots built in the same millisecond share an id.
        BigInteger posStatusId=  new BigInteger(String.valueOf(dateNow.getTime()));
        status.setPosStatusId(posStatusId);
        status.setAccountId(Session.getAccountId());
        status.setLocationId(Session.getLocationId());
        status.setAccountNo(Session.getAccountNo());
        status.setPosType(String.valueOf(3));
        status.setPosId(Session.getPosID());
        // Session.getPos() is read once per field; a null POS throws here and the catch in run
        // reports it.
        status.setPosSerial(Session.getPos().getPosSerial());
        status.setPosName(Session.getPos().getPosName());
        status.setTokenCode(Session.getPos().getTokenCode());
        status.setDescription(Session.getPos().getDescription());
        // Null display status, registration date and registration user are sent as empty strings;
        // the update fields pass through unchanged.
        status.setDispStatus(Session.getPos().getDispStatus()==null?"":Session.getPos().getDispStatus());
        status.setRegDttm(Session.getPos().getRegDttm()==null?"":Session.getPos().getRegDttm());
        status.setRegUser(Session.getPos().getRegUser()==null?"":Session.getPos().getRegUser());
        status.setUpdDttm(Session.getPos().getUpdDttm());
        status.setUpdUser(Session.getPos().getUpdUser());
        status.setNumOfDirtyInvoice(infor.getNumInvoiceNotSync());
        status.setNumOfDirtyOrder(infor.getNumOrderNotSync());
        // Index 0 of getDateSync is used as the maintenance date and index 1 as the invoice date;
        // each line calls getDateSync again.
        status.setLastMaintenanceUpdateSuccess(FormatUtil.dateToStringServerFormat(infor.getDateSync()[0]));
        status.setLastInvoiceUpdateSuccess(FormatUtil.dateToStringServerFormat(infor.getDateSync()[1]));
        status.setLastReportDate(minDate);
        status.setLastMaintenanceUpdate(minDate);
        status.setLastInvoiceUpdate(minDate);
        status.setLastOrderUpdate(minDate);
        status.setLastOrderUpdateSuccess(minDate);
        status.setLastOrderFromServerUpdate(minDate);
        status.setLastOrderFromServerUpdateSuccess(minDate);
        status.setVersionNumber(Session.getVersionNumber());
        status.setNumberOfErrorInvoice(infor.getNumInvoiceErrorSync());
        return  status;

    }
}
