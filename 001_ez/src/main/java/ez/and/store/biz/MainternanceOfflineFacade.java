/*
 * Answers location and system-parameter queries from local data sources, overriding the parent
 * facade's versions. Admins get every location of the account, and other users get the locations
 * named in their user-authority rows.
 */
package ez.and.store.biz;

import android.content.Context;

import ez.and.data.LocationDataSource;
import ez.and.data.SystemParamDataSource;
import ez.and.data.UserAuthorityDataSource;
import ez.and.store.model.Location;
import ez.and.store.model.SystemParam;
import ez.and.store.model.UserAuthority;

import java.util.ArrayList;
import java.util.List;

public class MainternanceOfflineFacade extends MainternanceFacade {
    public MainternanceOfflineFacade(Context cxt) {
        super(cxt);

    }

    @Override
    public List<Location> getUserLocations(long accountId, long userId, boolean isAdmin) {
        List<Location> result = new ArrayList<Location>();
        if (isAdmin) {
            LocationDataSource lds = new LocationDataSource(_context);
            result = lds.getLocations(accountId);
        } else {
            UserAuthorityDataSource ds = new UserAuthorityDataSource(_context);
            LocationDataSource lds = new LocationDataSource(_context);
            // The location source is opened only in this branch, around the per-row lookups, and
            // is closed after the loop.
            lds.open();
            List<UserAuthority> userAuthorites = ds.getUserAuthorities(accountId, userId);
            for (UserAuthority userAuthority : userAuthorites) {
                String authorities = userAuthority.getAuthorities();
                // Only rows whose authority string is non-blank after trimming count. A location
                // missing from local data is skipped, and a location listed by several qualifying
                // rows is added once per row.
                if (authorities != null && !authorities.trim().isEmpty()) {
                    Location location = lds.getLocation(accountId, userAuthority.getLocationId());
                    if (location != null) {
                        result.add(location);
                    }
                }

            }
            lds.close();
        }

        return result;
    }

    @Override
    public List<SystemParam> getSystemParams(Long accountId, Long locationId) throws Exception {
        SystemParamDataSource ds = new SystemParamDataSource(_context);
        return ds.getSystemParams(accountId, locationId);
    }
}
