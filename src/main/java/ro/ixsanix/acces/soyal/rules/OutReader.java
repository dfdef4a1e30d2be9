/*
 * Handles cards presented at the exit reader. A staff card records a staff exit, and otherwise the
 * first contract's client gets an exit record. The method returns true for every card, including
 * unknown ones, so the exit never refuses.
 */
package ro.ixsanix.acces.soyal.rules;

import ro.ixsanix.utils.Utils;

import java.util.Date;
import java.util.Vector;

import ro.ixsanix.acces.AccesInterface;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.ContractRegistry;
import unnamed.ContractEntry;
import unnamed.CardUser;
import unnamed.UserRegistry;
import unnamed.AccessHistory;

public class OutReader extends AccesInterface {
    @Override
    public boolean getResponse(short[] short_unique_id){
        String cardNumber = Utils.getCardNumberOnline(short_unique_id);
        System.out.println( Formatters.TIME_FORMAT_SECS.format(new Date())+
                " OutReader: receptionat card:" + cardNumber);
        CardUser cu = null;
        if( (cu = UserRegistry.getInstance().findByCard(cardNumber))!=null ) {
            AccessHistory.getInstance().recordStaffExit(cu.id);
            return true;
        }
        Vector<ContractEntry> vc = ContractRegistry.getInstance().findContracts(cardNumber);
        // Only the first contract is used. A card with no contracts records nothing.
        if(vc.size()>0) {
            ContractEntry cet = vc.elementAt(0);
            AccessHistory.getInstance().recordExit(cet.idClient);
        }
        return true;
    }

    @Override
    public void setTipAbonamente(Vector<String> tipAbonamente) {

    }
}
