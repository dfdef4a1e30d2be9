/*
 * Decides whether a card presented at the entry reader opens the gate, and records the attempt.
 * Staff cards found in UserRegistry are let in and logged in AccessHistory. Other cards are
 * matched against their contracts: the first contract whose type name is in the configured list
 * and whose status is 1, 2 or 3 grants entry, and its result is published to the access-control
 * channel. Every database path commits or rolls back through the shared ConnectionPool and
 * releases it in a finally block. The short[] entry point converts the raw reader id to a card
 * number and delegates with the current time.
 */
package ro.ixsanix.acces.soyal.rules;

import ro.ixsanix.utils.Utils;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.acces.AccesInterface;
import ro.ixsanix.acces.AccessAlertInterface;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.ContractRegistry;
import unnamed.ContractEntry;
import unnamed.ContractType;
import unnamed.ClientLogic;
import unnamed.CardUser;
import unnamed.UserRegistry;
import unnamed.TimeUtils;
import unnamed.SettingsStore;
import unnamed.ConnectionPool;
import unnamed.MessagePublisher;
import unnamed.AccessHistory;
import unnamed.StringSplitter;

public class InReader extends AccesInterface {
    /**
     * Contract type names accepted at this reader, compared case-insensitively. When null or
     * empty, every non-staff card is refused.
     */
    private Vector<String> tipContracteName = new Vector<String>();
    private String readerName;
    /**
     * Passed unchanged to computeAccess for each granted contract.
     */
    private boolean consumeSedinte;
    private AccessAlertInterface alertInterface;
    /**
     * Taken from the singleton once at construction and shared by all calls on this instance.
     */
    private ConnectionPool pool;

    public InReader(String readerName, boolean consumeSedinte){
        this.pool = ConnectionPool.getInstance();
        this.readerName = readerName;
        this.consumeSedinte = consumeSedinte;
    }


    public AccessAlertInterface getAlertInterface() {
        return alertInterface;
    }

    public void setAlertInterface(AccessAlertInterface alertInterface) {
        this.alertInterface = alertInterface;
    }

    @Override
    public void setTipAbonamente( Vector<String> tipContracteName ) {
        this.tipContracteName= tipContracteName;
    }

    /**
     * Returns true for staff and for a card with an accepted contract, and false otherwise,
     * including after any SQLException. dt reaches only the alert interface. Published messages
     * use the time of processing instead.
     */
    public boolean getResponse(String cardNumber, Date dt) {
        CardUser cu = null;

        Logger.logDebug(this, "receptionat card:" + cardNumber );
        // Staff lookup comes first, so a card that belongs to a user is never checked against
        // contracts.
        if( (cu = UserRegistry.getInstance().findByCard(cardNumber))!=null ) {
            Logger.logDebug(this, "Gasit utilizator: " + cu.name);
            String msg = "";
            try {
                // The access is stored with an empty message and committed before the alert, so an
                // alert is raised only after the record is saved.
                AccessHistory.getInstance().recordAccess(cu.id,
                        msg);
                pool.commit();
                if( this.alertInterface!=null)
                    alertInterface.logEntry( cu, readerName, dt);
            } catch (SQLException e) {
                Logger.logException(this,e);
                try {
                    pool.rollback();
                    return false;
                } catch (SQLException e1) {
                    Logger.logException(this,e1);
                    return false;
                }
            } finally {
                pool.release();
            }
            return true;
        } else if(tipContracteName==null || tipContracteName.size()==0) {
            Logger.logWarning(this, " Nici un tip de abonament configurat pentru clienti !! Nu dau acces !!");
            return false;
        } else {
            String now = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
            // The L suffix makes the product a long before it is added. For example, retentionDays
            // = 2 adds 2*60*24 = 2880 to TimeUtils.now().
            long retentionTime = TimeUtils.now()  + TimeUtils.retentionDays*60L*24L;
            Vector<ContractEntry> vc = ContractRegistry.getInstance().findContracts(cardNumber);
            if(vc.size()>0) {
                // Preset to the first contract's client so that the no-valid-contract event below
                // can name a client even when no contract matches.
                int clientId = vc.get(0).idClient;
                ContractEntry cet = null;
                for(ContractEntry cex: vc ) {
                    Logger.logDebug(this,"Analizez "+cex.holder + " status : " + cex.status );
                    // Reset for each contract, so the decision depends only on that contract's own
                    // type and status.
                    boolean matched = false;
                    int ctid = cex.idContractType;
                    ContractType ct = ContractRegistry.getInstance().findContractType(ctid);
                    Logger.logDebug(this,"Tip contract : "+ct.name );
                    // A contract is chosen only when its type name equals a configured name and
                    // its status is 1, 2 or 3. For example, with names [ADULT] and contracts
                    // (COPIL, 1), (ADULT, 1), the second is chosen.
                    for( String ctname : tipContracteName ) {
                        if(!ct.name.equalsIgnoreCase(ctname)) {
                            Logger.logDebug(this,"Not matching : contractname="+ctname+" , tip contract=" + ct.name);
                            continue;
                        } else
                            Logger.logDebug(this,"Matching : contractname="+ctname+" , tip contract=" + ct.name);
                        // statuses 1, 2 and 3 grant access
                        matched = ( cex.status == 1 ||
                                cex.status == 2 ||
                                cex.status == 3 );
                        if( matched ) {
                            Logger.logDebug( this,"ACCES GRANTED");
                            cet = cex;
                            break;
                        }  else
                            Logger.logDebug( this,"ACCES DENIED");
                    }
                    // Stops at the first chosen contract, so earlier entries in vc win over later
                    // ones.
                    if(matched) {
                        break;
                    }
                }
                if(cet!=null) {
                    // Stays true for statuses 1 to 3. computeAccess's result goes only into the
                    // published message as the validity text, not into the answer.
                    boolean response = true;
                    Logger.logDebug(this,"Gasit client: " + cet.clientName + " status: " +cet.clientStatus);
                    clientId = cet.idClient;
                    try {
                        Client cl = ClientLogic.getInstance().getClient( clientId );
                        Timestamp lastCheckin = AccessHistory.getInstance().lastCheckin(clientId);
                        // A client with no recorded check-in is treated as having checked in at
                        // the start of the day before computeAccess runs.
                        if( lastCheckin == null ) {
                            Logger.logWarning(this, "lastCheckin is null . Setting to start of days");
                            lastCheckin = TimeUtils.startOfDay();
                        }

                        Logger.logDebug(this,"Gasit client by id: " + cl.toString());
                        int checkInSeconds = SettingsStore.getInstance().getInt("abonamenteCheckInSeconds");
                        // The event type published equals the contract status, and computeAccess
                        // runs inside the same transaction that is committed below.
                        switch( cet.status ) {
                            case 1:
                                sendEvent( 1, now, cl,
                                    ContractRegistry.getInstance().computeAccess( cet, cl, lastCheckin, checkInSeconds, cardNumber, consumeSedinte),
                                    retentionTime
                                );
                                break;
                            case 2:
                                sendEvent(2, now, cl,
                                        ContractRegistry.getInstance().computeAccess( cet,cl, lastCheckin, checkInSeconds, cardNumber, consumeSedinte),
                                        retentionTime);
                                break;
                            case 3:
                                sendEvent(3, now, cl,
                                        ContractRegistry.getInstance().computeAccess( cet,cl, lastCheckin, checkInSeconds, cardNumber, consumeSedinte),
                                        retentionTime);
                                break;
                            case 4:
                                sendEvent(4, now, cl, null, retentionTime);
                                response = false;
                                break;
                            default:
                                break;
                        }
                        if( this.alertInterface!=null)
                            alertInterface.logEntry( cl, readerName, dt);
                        // Commits everything computeAccess and sendEvent wrote. Any SQLException
                        // before this point rolls the whole transaction back and refuses entry.
                        pool.commit();
                        return response;
                    } catch (SQLException e) {
                        Logger.logException(this,e);
                        try {
                            pool.rollback();
                            return false;
                        } catch (SQLException e1) {
                            Logger.logException(this,e1);
                            return false;
                        }
                    } finally {
                        pool.release();
                    }
                }
                // Contracts exist but none matched: publishes a type-4 event naming the first
                // contract's client and card, then refuses.
                try {
                    Client cl = ClientLogic.getInstance().getClient( clientId );
                    sendEvent( 4, now + " Nici un ab valid pt : " + cl.toString() + " card : " + cardNumber, retentionTime, cl);
                    pool.commit();
                } catch (SQLException e) {
                    Logger.logException(this,e);
                    try {
                        pool.rollback();
                        return false;
                    } catch (SQLException e1) {
                        Logger.logException(this,e1);
                        return false;
                    }
                } finally {
                    pool.release();
                }
                return false;
            }
            // No contract for this card: publishes a type-4 event without a client id and refuses.
            try {
                sendEvent( 4, now + " Card necunoscut " + cardNumber, retentionTime, null);
                pool.commit();
            } catch (SQLException e) {
                Logger.logException(this,e);
                try {
                    pool.rollback();
                    return false;
                } catch (SQLException e1) {
                    Logger.logException(this,e1);
                    return false;
                }
            } finally {
                pool.release();
            }

        }
        return false;

    }



    /**
     * Builds a key/value table (u = client id when a client is given, s = event type, t =
     * message), joins it with StringSplitter and publishes it to ACCESS_CONTROL_CHANNEL with the
     * given retention time. mesaj must not be null because Hashtable rejects null values.
     */
    private static void sendEvent( int tip, String mesaj, long retentionTime, Client cl  ) throws SQLException {
        Hashtable<String, String> hmCfg = new Hashtable<String, String>();
        if(cl!=null)
            hmCfg.put("u", cl.getId()+"");
        hmCfg.put("s", String.valueOf(tip));
        hmCfg.put("t", mesaj);

        String configLine = StringSplitter.join(hmCfg);
        MessagePublisher.getInstance().publish( "ACCESS_CONTROL_CHANNEL",
                    configLine,
                    retentionTime
                );

    }

    /**
     * Appends the client's text and, when termenValabilitate is present, a "(valabil …)" suffix,
     * then publishes through the overload above. cl must be non-null here.
     */
    private static void sendEvent( int tip, String mesaj, Client cl, String termenValabilitate, long retentionTime  ) throws SQLException {
        String msg = mesaj +" "+cl.toString();
        if( termenValabilitate!=null )
            msg = msg + " (valabil "+termenValabilitate+")";
        sendEvent(tip,msg,retentionTime, cl);
    }

    /**
     * Converts the raw reader id with Utils.getCardNumberOnline and evaluates it at the current
     * time.
     */
    @Override
    public boolean getResponse(short[] short_unique_id){
        String cardNumber = Utils.getCardNumberOnline(short_unique_id);
        return this.getResponse(cardNumber, new Date());
    }
}
