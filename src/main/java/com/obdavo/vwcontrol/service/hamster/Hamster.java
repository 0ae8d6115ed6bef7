/*
 * Drives a scanner and matcher from the henry library and turns an accepted capture into JPEG
 * bytes plus a text template. inicia must run first, because hScanner and hMatcher stay null until
 * then. It sets up both objects, takes scanner 0 and sets a 384 template size and the timeout.
 * captura then checks the reported quality against q_min and fills the shared img, tpl and q_aux
 * fields. Callers tell a rejected capture from image bytes by the array length: 1 or 2 for a
 * rejection, otherwise image bytes.
 */
package com.obdavo.vwcontrol.service.hamster;

import henry.suprema.matcher.HenryMatcher;
import henry.suprema.scanner.HenryScanner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Date;

import javax.imageio.ImageIO;

public class Hamster
{
	private int nr;
	private int time_out;
	/**
	 * Minimum quality a capture needs before its image and template are kept.
	 */
	private int q_min;
	private int scannerHandle;
	/**
	 * Quality of the last accepted capture, set only when captura accepts.
	 */
	private int q_aux;

	private HenryScanner hScanner = null;
	private HenryMatcher hMatcher = null;

	private byte img[] = null;
	/**
	 * Template values as decimal strings; resetTpl sets this to null on every new capture and
	 * every rejection.
	 */
	private String tpl[] = null;

	public Hamster(int nr, int time_out, int q_min)
	{
		this.nr = nr;
		this.time_out = time_out;
		this.q_min = q_min;
	}

	public void inicia()
	{
		try
		{
			hScanner = new HenryScanner();
			hMatcher = new HenryMatcher();
			
			if (!hScanner.init())
			{
				System.out
						.println("HScanner não foi iniciado corretamente: "
								+ hScanner.getLastErrorDescription());
			}
			if (!hMatcher.init())
			{
				System.out
						.println("HMatcher não foi iniciado corretamente: "
								+ hMatcher.getLastError());
			}
			System.out
					.println(hScanner.getScannerNumber() + " scanners detectados.\n");
			
			// Index 0 is used whatever count getScannerNumber printed.
			scannerHandle = hScanner.getScannerHandle(0);
			hScanner.setParameterValue(scannerHandle, HenryScanner.IDPARAM_TEMPLATE_SIZE, 384);
			hScanner.setParameterValue(scannerHandle, HenryScanner.IDPARAM_TIMEOUT, time_out);
			System.out.println("Timeout: " + time_out);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	public void finaliza()
	{
		// The matcher is released only when the scanner reports a successful release.
		if (hScanner.uninit())
		{
			hMatcher.uninit();
		}
	}

	/**
	 * Returns a marker array on failure or the stored JPEG bytes on success. A false argument
	 * starts a new capture and a true one calls verifify instead.
	 */
	public byte[] captura(boolean confirma)
	{
		System.out.println("captura");
		byte controle[] = null;
		
			char tpl[] = new char[384];
			int qualidade = 0;
			
			//primeira captura
			if (!confirma)
			{
				resetTpl();
				tpl = new char[384];
				System.out.println("hScanner.getLastErrorID()"+hScanner.getLastErrorID());
				System.out.println(hScanner.capture(scannerHandle));
				System.out.println("hScanner.getLastErrorID()"+hScanner.getLastErrorID());
				qualidade = hScanner.capture(scannerHandle, tpl);
				System.out.println("Qualidade: " + qualidade
									+ " - hScanner.getLastErrorID()"
									+ hScanner.getLastErrorID());
			}
			//segunda captura, verificação
			else
			{
				qualidade = hScanner.verifify(scannerHandle, tpl);
				System.out.println("Qualidade: " + qualidade
						+ " - hScanner.getLastErrorID()"
						+ hScanner.getLastErrorID());
				// A verify quality of 0 or less gives the one-byte marker {0}, so the q_min check
				// below is skipped.
				if (qualidade <= 0)
				{
					controle = new byte[1];
					controle[0] = 0;
					resetTpl();
					return controle;
				}
			}
			
			// With q_min 80, a quality of 85 is kept and 79 gives the two-byte marker {0, 0}.
			if (qualidade >= q_min)
			{
				setQaux(qualidade);
				// The image is made on every system, not only on Windows.
				{
					try
					{
						// One timestamp names the BMP and JPEG, so the three paths below point at
						// the same pair of files.
						Date time = new Date();
						File dir = new File(System.getProperty("user.home")+"/vwcontrol");
						
						if (!dir.exists() && !dir.isDirectory())
						{
							dir.mkdirs();
						}						
						
						hScanner.saveImageBMP(scannerHandle, System.getProperty("user.home")
								+ "/vwcontrol/imagem" + time.getTime() + ".bmp");
						File in = new File(System.getProperty("user.home")
								+ "/vwcontrol/imagem" + time.getTime() + ".bmp");
						File out = new File(System.getProperty("user.home")
								+ "/vwcontrol/imagem" + time.getTime() + ".jpg");
						// The buffer is sized from the BMP length before that file is deleted, and
						// the JPEG read fills at most that many bytes.
						byte[] bytes = new byte[(int) in.length()];
						BufferedImage buf = ImageIO.read(in);
						in.delete();
						ImageIO.write(buf, "jpg", out);
	
						FileInputStream fis = new FileInputStream(out);
						fis.read(bytes);
						
						setImg(bytes);
						
						fis.close();
						out.delete();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}			
				this.tpl = new String[tpl.length];
				// Each char is stored as its numeric value, so char 65 becomes "65".
				for(int i = 0; i < tpl.length; i++)
					this.tpl[i] = Integer.toString(tpl[i]);
				controle = getImg();
			}
		else
		{
			controle = new byte[2];
			controle[0] = 0;
			controle[1] = 0;
			resetTpl();
		}	

		return controle;
	}

	public int getNumero()
	{
		return nr;
	}

	public void setNumero(int n)
	{
		nr = n;
	}

	public int getTimeOut()
	{
		return time_out;
	}

	public void setTimeOut(int t)
	{
		time_out = t;
	}

	public int getQualidadeMin()
	{
		return q_min;
	}

	public void setQualidadeMin(int q)
	{
		q_min = q;
	}

	public byte[] getImg()
	{
		return img;
	}

	public void setImg(byte[] bytes)
	{
		img = bytes;
	}
	
	public void eraseImg()
	{
		img = null;
	}
	
	/**
	 * Joins the stored values with a space after each, so {"1","2"} gives "1 2 ". It needs an
	 * accepted capture first, since tpl is null after a reset.
	 */
	public String getTpl()
	{
		String tpl_aux = "";
		for(int i = 0; i < tpl.length; i++)
			tpl_aux += tpl[i] + " ";
		
		return tpl_aux;
	}
	
	private void resetTpl()
	{
		tpl = null;
	}

	public int getQaux()
	{
		return q_aux;
	}

	public void setQaux(int q_aux)
	{
		this.q_aux = q_aux;
	}
}
