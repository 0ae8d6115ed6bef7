/*
 * Launches the scanner service and keeps the process alive. Without arguments it starts an RMI
 * registry on the default port 1099, binds a HamsterRemoteImpl as "HamsterRemoto" and then blocks.
 * With any argument it skips the registry and the binding, calls inicia directly when init is
 * true, and blocks.
 */
package com.obdavo.vwcontrol.service.hamster;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class HamsterRemoteMain
{
    private HamsterRemote remote;
    private boolean stop = false;
    
    public HamsterRemoteMain()
    {
    	System.out.println("Iniciando jws!");
    	startRMIRegistry();
    	try 
    	{
    		remote = new HamsterRemoteImpl();
            // A bare name binds in the local registry on the default port and replaces any earlier
            // binding under that name.
            Naming.rebind("HamsterRemoto", remote);
            System.out.println("HamsterRemote criado com sucesso!");
            waitingLoop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public HamsterRemoteMain( boolean init)
    {
        System.out.println("Iniciando jws!");
    	
    	try 
    	{
    		remote = new HamsterRemoteImpl();
    		if(init)
    		{
    			remote.inicia();
    		}
    		waitingLoop();
        }
    	catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void startRMIRegistry()
    {
    	System.out.println("Iniciando rmiregistry!");
        try
        {
            // A failure here, such as the port already in use, is only printed, and the
            // constructor still goes on to rebind.
            LocateRegistry.createRegistry( Registry.REGISTRY_PORT );
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }
    
    private void waitingLoop()
    {
        // Sleeps one second per pass while stop is false, so the constructor does not return and
        // the JVM keeps serving remote calls.
        while (!stop)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public static void main(String[] args)
    {               
    	// The content of the arguments is ignored; only whether any were given matters.
    	if (args.length == 0)
    		new HamsterRemoteMain();
    	else
    		new HamsterRemoteMain(true);
    }
}
