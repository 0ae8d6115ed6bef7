/*
 * Reads the period table from an Orion5 device in blocks and decodes it into PeriodoOrion5
 * objects. init() must run before receber() because it stores the communicator that receber()
 * uses. receber() gets the memory map for the table's start address and byte length, then requests
 * the table block by block, appending each block's payload to one char buffer. The buffer is then
 * split into 4-char groups. receber() clears listaPeriodos first, and only a decode that finishes
 * assigns it again, so the returned code reflects whether decoding succeeded.
 */
package com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.orion5;

import com.obdavo.vwcontrol.comuns.entidade.ComEquipamento;
import com.obdavo.vwcontrol.comuns.entidade.GenUsuario;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.CommunicatorManager;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.ComunicacaoException;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.CommunicatorOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.MapaMemoria;
import com.obdavo.vwcontrol.service.inspetor.acesso.comunicacao.orion5.entidade.PeriodoOrion5;
import com.obdavo.vwcontrol.service.inspetor.acesso.log.Log;
import com.obdavo.vwcontrol.service.inspetor.acesso.manager.ErroEnum;
import com.obdavo.vwcontrol.service.inspetor.acesso.procedimentos.RecebeTabelaPeriodos;

import java.util.ArrayList;
import java.util.List;

public class RecebeTabelaPeriodosOrion5 extends RecebeTabelaPeriodos {

    private static final long serialVersionUID = 1L;

    /**
     * Maximum number of bytes requested from the device in one memory read.
     */
    private int nBytesPacote = 64;

    private CommunicatorOrion5 comm;

    private MapaMemoria memoria;

    public RecebeTabelaPeriodosOrion5(ComEquipamento equipamento, GenUsuario usuario) {
        super(equipamento, usuario);
    }

    @Override
    protected void init() {
        this.comm = (CommunicatorOrion5) CommunicatorManager.getCommunicator(this.equipamento);
    }

    @Override
    protected ErroEnum receber() {
        try {
            int id = 0;

            this.listaPeriodos = null;

            this.memoria = this.comm.receberMapaMemoria();

            int tamLista = this.memoria.getNBytesTabelaPeriodos();
            // Rounds up to whole blocks: a 150-byte table gives 150 / 64 = 2, plus one for the
            // remainder of 22, so 3 blocks.
            int nPacotes = tamLista / this.nBytesPacote;

            if ((tamLista % this.nBytesPacote) != 0 ) {
                nPacotes++;
            }

            // Tracks how many table bytes are still to be requested; it drives the size of each
            // block below.
            int nBytesFaltantes = tamLista;
            char[] corpoTotal = new char[tamLista];

            int end = this.memoria.getEndTabPeriodos();

            while (true) {
                // A full block is requested while at least 64 bytes remain, otherwise only the
                // rest: for 150 bytes the sizes are 64, 64 and 22.
                int nBytes = (nBytesFaltantes / this.nBytesPacote > 0 ? this.nBytesPacote : nBytesFaltantes % this.nBytesPacote );

                // Recebe bloco da tabela de períodos.
                char[] corpo = this.comm.receberMemoria(end, nBytes);

                // A null reply leaves end, nBytesFaltantes and nPacotes unchanged, so the next
                // pass requests the same address and size again.
                boolean success = (corpo != null);

                // Copia dados para variável de limitações de horário.
                for ( int i = 8; success && i < corpo.length - 1; i++ ) {
                    // Only positions 8 through length-2 of each reply are kept, so the first eight
                    // characters and the last one are not part of the table data; id keeps
                    // counting across blocks.
                    corpoTotal[id++] = corpo[i];
                }

                if ( success ) {
                    end += nBytes;
                    nBytesFaltantes -= nBytes;
                    nPacotes--;
                }

                // Verifica se já recebeu todos os pacotes.
                if ( nPacotes <= 0 ) {
                    break;
                }
            }

            decodePeriodos(corpoTotal);

            // decodePeriodos assigns listaPeriodos only when it completes, so a decode failure is
            // reported here as EXECUCAO.
            return this.listaPeriodos == null ? ErroEnum.EXECUCAO : ErroEnum.NENHUM;
        }
        catch (ComunicacaoException e) {
            this.listaPeriodos = null;
            Log.getInstance().escreveLog(this.equipamento, e, 0);
            e.printStackTrace();
            return ErroEnum.COMUNICACAO;
        }
        catch (Exception e) {
            this.listaPeriodos = null;
            Log.getInstance().escreveLog(this.equipamento, e, 0);
            return ErroEnum.EXECUCAO;
        }
    }

    /**
     * Walks rawData in steps of four: start hour, start minute, tolerance and valid days. Ids are
     * numbered from 0. It stops at a '_' in the first position of a group, or once i reaches the
     * last index. A trailing group shorter than four chars raises an index exception, which is
     * caught and logged, and listaPeriodos is left unassigned.
     */
    private void decodePeriodos(char[] rawData) {
        List<PeriodoOrion5> periodos = new ArrayList<PeriodoOrion5>();
        int id = 0;

        try {
            for ( int i = 0; i < rawData.length - 1 && rawData[i] != '_'; ) {
                PeriodoOrion5 p = new PeriodoOrion5(id++);
                p.setHoraInicio(rawData[i++]);
                p.setMinutoInicio(rawData[i++]);
                p.setTolerancia(rawData[i++]);
                p.setDiasValidos(rawData[i++]);

                periodos.add(p);
            }

            this.listaPeriodos = new PeriodoOrion5[periodos.size()];
            // The presized array is filled in place and returned by toArray.
            this.listaPeriodos = periodos.toArray(this.listaPeriodos);
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.getInstance().escreveLog(this.equipamento, e, 0);
        }
    }
}
