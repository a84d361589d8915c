/*
 * Serializable record pairing a home's info with the time it was visited; both fields are public
 * and also reachable through getters and setters that do no checks.
 */
package cynedor.model.homeland;

import java.io.Serializable;
import java.sql.Timestamp;

public class VisitorInfo implements Serializable {
    private static final long serialVersionUID = 8125317527928569841L;

    public HomeInfoVO info;

    public Timestamp visitTime;

    public HomeInfoVO getInfo() {
        return info;
    }


    public void setInfo(HomeInfoVO info) {
        this.info = info;
    }


    public Timestamp getVisitTime() {
        return visitTime;
    }


    public void setVisitTime(Timestamp visitTime) {
        this.visitTime = visitTime;
    }

}
