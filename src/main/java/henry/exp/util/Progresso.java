/*
 * Keeps a progress counter against a maximum and restarts the counter from zero when an increment
 * would pass that maximum.
 */
package henry.exp.util;

public class Progresso{
    private int progresso;
    private int max;

    public Progresso(int progresso, int max){
        this.progresso = progresso;
        this.max = max;
    }

    public void incProgresso(){
        // The counter is reset only once it has already reached max, so with max 3 a counter at 3
        // becomes 1.
        if(this.progresso >= this.max){
            this.zeraProgresso();
        }

        this.progresso += 1;
    }

    public void incProgresso(int progresso){
        // Reaching max exactly is allowed, but passing it is not: with max 10, a counter at 8 plus
        // 5 gives 5, while 8 plus 2 stays 10.
        if((this.progresso + progresso) > this.max){
            this.zeraProgresso();
        }

        this.progresso += progresso;
    }

    public void setProgresso(int progresso){
        this.progresso = progresso;
    }

    public void zeraProgresso(){
        this.progresso = 0;
    }

    public int getProgresso(){
        return this.progresso;
    }

    public void setProgressoMax(int max){
        this.max = max;
    }

    public int getProgressoMax(){
        return this.max;
    }
}
