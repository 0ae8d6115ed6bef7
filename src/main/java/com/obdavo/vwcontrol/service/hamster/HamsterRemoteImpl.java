/*
 * RMI server object that forwards every call to a Hamster it builds in inicia, so inicia must come
 * first.
 */
package com.obdavo.vwcontrol.service.hamster;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class HamsterRemoteImpl extends UnicastRemoteObject implements HamsterRemote
{
    private int qualidade;
    private Hamster h;

    protected HamsterRemoteImpl() throws RemoteException
    {
        
    }

    @Override
    public void inicia() throws RemoteException
    {
        // Number 0, timeout 20000 and minimum quality 80 are fixed here.
        h = new Hamster(0, 20000, 80);
        h.inicia();
    }

    @Override
    public byte[] captura(boolean confirma) throws RemoteException
    {
        byte[] b = h.captura(confirma);
        // Lengths 1 and 2 are Hamster's rejection markers, passed back unchanged so qualidade
        // keeps the last accepted value.
        if(b.length == 1)
        {
            return b;
        }
        if(b.length == 2)
        {
            return b;
        }
        
        // Records the accepted quality that getQualidade later returns.
        if(h.getQaux() >= h.getQualidadeMin())
        {
            this.qualidade = h.getQaux();
        }
        return b;
    }

    @Override
    public void finaliza() throws RemoteException
    {
        h.finaliza();
    }

    @Override
    public int getQualidade() throws RemoteException
    {
        return qualidade;
    }

    @Override
    public String getTpl() 
    {
    	return h.getTpl();
    }
}
