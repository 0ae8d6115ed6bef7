/*
 * Remote interface that exposes the scanner wrapper's startup, capture, shutdown, quality and
 * template calls over Java RMI.
 */
package com.obdavo.vwcontrol.service.hamster;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface HamsterRemote extends Remote
{
    void inicia() throws RemoteException;

    byte[] captura(boolean confirma) throws RemoteException;

    void finaliza() throws RemoteException;

    int getQualidade() throws RemoteException;
    
    String getTpl() throws RemoteException;
}
